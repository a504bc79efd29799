package app.poker.view;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.model.SessionManager;
import app.model.SpriteCoords;
import animation.FrameAnimation;
import animation.SpriteAnimator;
import cards.Card;
import config.CipherKeys;
import widget.GameButton;
import widget.SeatIndicator;

import java.util.ArrayList;
import java.util.List;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

  /**
   * Keeps the array passed in, not a copy, so the caller's later changes show up in the next draw.
   */
  class Counts {
    public int[] values;

    public Counts(int values[]) {
      this.values = values;
    }
  }

  // chat bubble frame rendering
  public void drawFrame2() {
    Rect sourceRect;
    Point destPoint;
    int posX, posY, computeIndexResult;
    resetPaint();
    for (int index = 0; index < 4; index++) {
      if (chatVisible[index]) {
        // The seat index maps to a layout index that picks the bubble rect, position and text
        // offset. The label and the visibility flag stay indexed by seat.
        computeIndexResult = SessionManager.computeIndexA(index);
        sourceRect = SpriteCoords.chatBubbleRects[computeIndexResult];
        clipRect.set(sourceRect);
        destPoint = SpriteCoords.chatBubblePositions[computeIndexResult];
        clipRect.offsetTo(destPoint.x, destPoint.y);
        canvas.drawBitmap(chatMessageImage, sourceRect, clipRect, paint);
        paint.setTextSize(26.0f);
        // getTextBounds overwrites clipRect with the text bounds, so the bubble must already be
        // drawn from clipRect. posX and posY then read the text size from it.
        paint.getTextBounds(labels[index], 0, labels[index].length(), clipRect);
        // Centers the label horizontally in the bubble. A bubble 200 wide holding text 120 wide
        // starts the text at destPoint.x + 40.
        posX = destPoint.x + ((sourceRect.width() - clipRect.width()) / 2);
        posY = destPoint.y + SpriteCoords.chatTextOffsets[computeIndexResult] + ((sourceRect.height() - clipRect.height()) / 2);
        paint.setColor(Color.argb(255, 0, 0, 0));
        canvas.drawText(labels[index], posX, posY, paint);
      }
    }
    if (cardSpritesVisible) {
      for (int index = 0; index < spriteCount; index++) {
        if (cardSprites2[index].isRunning()) {
          clipRect.set(cardSprites2[index].getRect());
          clipRect.offsetTo(cardSprites2[index].getCurrentX(), cardSprites2[index].getCurrentY());
          canvas.drawBitmap(cardSprites2[index].getBitmap(), cardSprites2[index].getRect(), clipRect, paint);
        }
      }
    }
    if (bidPanelVisible && bidPanel.isRunning()) {
      clipRect.set(bidPanel.getRect());
      clipRect.offsetTo(bidPanel.getCurrentX(), bidPanel.getCurrentY());
      canvas.drawBitmap(bidPanel.getBitmap(), bidPanel.getRect(), clipRect, paint);
    }
    if (bannerVisible) {
      if (bannerSprite.isRunning()) {
        clipRect.set(bannerSprite.getRect());
        clipRect.offsetTo(bannerSprite.getCurrentX(), bannerSprite.getCurrentY());
        canvas.drawBitmap(bannerSprite.getBitmap(), bannerSprite.getRect(), clipRect, paint);
      }
      if (bannerCardVisible) {
        sourceRect = SpriteCoords.bannerCardRect;
        // The banner card sheet uses rank directly as the column and suit as the row. With a width
        // of 30, rank 2 starts 60 past the sheet's left edge.
        clipRect.left = sourceRect.left + (cardPile.getRank() * sourceRect.width());
        clipRect.top = sourceRect.top + (cardPile.getSuit() * sourceRect.height());
        clipRect.right = clipRect.left + sourceRect.width();
        clipRect.bottom = clipRect.top + sourceRect.height();
        dstRect.set(clipRect);
        // On frame 3 of the banner sprite the card is drawn one pixel further right.
        dstRect.offsetTo((bannerSprite.getCurrentIndex() == 3) ? SpriteCoords.bannerCardPos.x + 1 : SpriteCoords.bannerCardPos.x, SpriteCoords.bannerCardPos.y);
        canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
      }
    }
    if (effectsVisible) {
      effectAnimator.draw(canvas, paint);
    }
  }

  // countdown timer start
  public void beginCountdown() {
    if (networkGame) {
      sendMessage(203, 0, 0);
      countdownMillis = CipherKeys.turnSeconds * 1000;
      // Row 18 of timers drives the countdown. Column 0 switches it on, column 1 holds its start
      // time and column 2 is set to 1000. stopAnimation clears column 0.
      timers[18][0] = 1;
      timers[18][1] = System.currentTimeMillis();
      timers[18][2] = 1000;
    } else {
      // A local game gets no countdown; stopAnimation runs at once instead.
      stopAnimation();
    }
  }

  // turn timer with the remaining seconds; the digit layout alternates with the timer's frame
  public void drawNextPiece() {
    int posX, digits;
    resetPaint();
    if (!timerVisible) return;
    clipRect.set(timerSprite.getRect());
    clipRect.offsetTo(SpriteCoords.timerPos.x, SpriteCoords.timerPos.y);
    canvas.drawBitmap(timerSprite.getBitmap(), timerSprite.getRect(), clipRect, paint);
    // The timer frame is still drawn at zero; only the digits are skipped.
    if (countdownMillis <= 0) return;
    // Seconds are truncated, so 14999 ms shows 14.
    digits = countdownMillis / 1000;
    if (timerStyle > 1) {
      // posX here holds the frame parity, not a coordinate. Odd frames use the Alt rects and
      // offsets.
      posX = timerSprite.getCurrentIndex() % 2;
      if (digits > 9) {
        if (posX != 0) {
          clipRect.left = SpriteCoords.timerTensRectAlt.left;
          clipRect.right = SpriteCoords.timerTensRectAlt.right;
          // Digit strips are stacked vertically, one row per digit. At 25 seconds this picks row 2
          // of the tens strip and row 5 of the ones strip.
          clipRect.top = SpriteCoords.timerTensRectAlt.top + (SpriteCoords.timerTensRectAlt.height() * (digits / 10));
          clipRect.bottom = clipRect.top + SpriteCoords.timerTensRectAlt.height();
          dstRect.set(clipRect);
          dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.timerTensOffsetAlt.x, SpriteCoords.timerPos.y + SpriteCoords.timerTensOffsetAlt.y);
          canvas.drawBitmap(bombImage, clipRect, dstRect, paint);
          clipRect.left = SpriteCoords.timerOnesRectAlt.left;
          clipRect.right = SpriteCoords.timerOnesRectAlt.right;
          clipRect.top = SpriteCoords.timerOnesRectAlt.top + (SpriteCoords.timerOnesRectAlt.height() * (digits % 10));
          clipRect.bottom = clipRect.top + SpriteCoords.timerOnesRectAlt.height();
          dstRect.set(clipRect);
          dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.timerOnesOffsetAlt.x, SpriteCoords.timerPos.y + SpriteCoords.timerOnesOffsetAlt.y);
        } else {
          clipRect.left = SpriteCoords.timerTensRect.left;
          clipRect.right = SpriteCoords.timerTensRect.right;
          clipRect.top = SpriteCoords.timerTensRect.top + (SpriteCoords.timerTensRect.height() * (digits / 10));
          clipRect.bottom = clipRect.top + SpriteCoords.timerTensRect.height();
          dstRect.set(clipRect);
          dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.timerTensOffset.x, SpriteCoords.timerPos.y + SpriteCoords.timerTensOffset.y);
          canvas.drawBitmap(bombImage, clipRect, dstRect, paint);
          clipRect.left = SpriteCoords.timerOnesRect.left;
          clipRect.right = SpriteCoords.timerOnesRect.right;
          clipRect.top = SpriteCoords.timerOnesRect.top + (SpriteCoords.timerOnesRect.height() * (digits % 10));
          clipRect.bottom = clipRect.top + SpriteCoords.timerOnesRect.height();
          dstRect.set(clipRect);
          dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.timerOnesOffset.x, SpriteCoords.timerPos.y + SpriteCoords.timerOnesOffset.y);
        }
      } else {
        if (posX != 0) {
          clipRect.left = SpriteCoords.timerDigitRectAlt.left;
          clipRect.right = SpriteCoords.timerDigitRectAlt.right;
          clipRect.top = SpriteCoords.timerDigitRectAlt.top + (SpriteCoords.timerDigitRectAlt.height() * digits);
          clipRect.bottom = clipRect.top + SpriteCoords.timerDigitRectAlt.height();
          dstRect.set(clipRect);
          dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.timerDigitOffsetAlt.x, SpriteCoords.timerPos.y + SpriteCoords.timerDigitOffsetAlt.y);
        } else {
          clipRect.left = SpriteCoords.timerDigitRect.left;
          clipRect.right = SpriteCoords.timerDigitRect.right;
          clipRect.top = SpriteCoords.timerDigitRect.top + (SpriteCoords.timerDigitRect.height() * digits);
          clipRect.bottom = clipRect.top + SpriteCoords.timerDigitRect.height();
          dstRect.set(clipRect);
          dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.timerDigitOffset.x, SpriteCoords.timerPos.y + SpriteCoords.timerDigitOffset.y);
        }
      }
    } else if (digits > 9) {
      if (timerSprite.getCurrentIndex() % 2 != 0) {
        clipRect.left = SpriteCoords.singleTimerTensRectAlt.left;
        clipRect.right = SpriteCoords.singleTimerTensRectAlt.right;
        clipRect.top = SpriteCoords.singleTimerTensRectAlt.top + (SpriteCoords.singleTimerTensRectAlt.height() * (digits / 10));
        clipRect.bottom = clipRect.top + SpriteCoords.singleTimerTensRectAlt.height();
        dstRect.set(clipRect);
        dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.singleTimerTensOffsetAlt.x, SpriteCoords.timerPos.y + SpriteCoords.singleTimerTensOffsetAlt.y);
        canvas.drawBitmap(bombImage, clipRect, dstRect, paint);
        clipRect.left = SpriteCoords.singleTimerOnesRectAlt.left;
        clipRect.right = SpriteCoords.singleTimerOnesRectAlt.right;
        clipRect.top = SpriteCoords.singleTimerOnesRectAlt.top + (SpriteCoords.singleTimerOnesRectAlt.height() * (digits % 10));
        clipRect.bottom = clipRect.top + SpriteCoords.singleTimerOnesRectAlt.height();
        dstRect.set(clipRect);
        dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.singleTimerOnesOffsetAlt.x, SpriteCoords.timerPos.y + SpriteCoords.singleTimerOnesOffsetAlt.y);
      } else {
        clipRect.left = SpriteCoords.singleTimerTensRect.left;
        clipRect.right = SpriteCoords.singleTimerTensRect.right;
        clipRect.top = SpriteCoords.singleTimerTensRect.top + (SpriteCoords.singleTimerTensRect.height() * (digits / 10));
        clipRect.bottom = clipRect.top + SpriteCoords.singleTimerTensRect.height();
        dstRect.set(clipRect);
        dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.singleTimerTensOffset.x, SpriteCoords.timerPos.y + SpriteCoords.singleTimerTensOffset.y);
        canvas.drawBitmap(bombImage, clipRect, dstRect, paint);
        clipRect.left = SpriteCoords.singleTimerOnesRect.left;
        clipRect.right = SpriteCoords.singleTimerOnesRect.right;
        clipRect.top = SpriteCoords.singleTimerOnesRect.top + (SpriteCoords.singleTimerOnesRect.height() * (digits % 10));
        clipRect.bottom = clipRect.top + SpriteCoords.singleTimerOnesRect.height();
        dstRect.set(clipRect);
        dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.singleTimerOnesOffset.x, SpriteCoords.timerPos.y + SpriteCoords.singleTimerOnesOffset.y);
      }
    } else {
      // Below ten seconds this style always uses timerDigitRect; only the offset follows the frame
      // parity.
      clipRect.left = SpriteCoords.timerDigitRect.left;
      clipRect.right = SpriteCoords.timerDigitRect.right;
      clipRect.top = SpriteCoords.timerDigitRect.top + (SpriteCoords.timerDigitRect.height() * digits);
      clipRect.bottom = clipRect.top + SpriteCoords.timerDigitRect.height();
      dstRect.set(clipRect);
      if (timerSprite.getCurrentIndex() % 2 != 0) {
        dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.singleTimerDigitOffsetAlt.x, SpriteCoords.timerPos.y + SpriteCoords.singleTimerDigitOffsetAlt.y);
      } else {
        dstRect.offsetTo(SpriteCoords.timerPos.x + SpriteCoords.singleTimerDigitOffset.x, SpriteCoords.timerPos.y + SpriteCoords.singleTimerDigitOffset.y);
      }
    }
    // Draws the ones digit, or the single digit, set up by whichever branch ran. Tens digits are
    // drawn inside their branches.
    canvas.drawBitmap(bombImage, clipRect, dstRect, paint);
  }

  public void startGame(int key) {
    // Sets the timer flag and the key that updateGame later compares with the local player's key.
    // updateGame clears the flag when the panel finishes.
    SessionManager.timerRunning = true;
    advanceScoring = false;
    SessionManager.secondaryKey = key;
    bidPanelAnimating = true;
    bidPanelVisible = true;
    anyCardMoving = true;
    bidPanel.configureFrames(boardBitmap, SpriteCoords.bidPanelRect, 27, 9, null, null, null, SpriteCoords.bidPanelPos.x, SpriteCoords.bidPanelPos.y, 0, 0, 1, 1350);
    bidPanel.setRunning(true);
    // Row 10 of timers is switched on here and off again in updateGame once the bid panel
    // finishes.
    timers[10][0] = 1;
    timers[10][1] = 0;
    timers[10][2] = 40;
    playSound(2, 2);
  }

  // values[5] counters are drawn in a row, values[4] and values[3] each pick one counter slot,
  // values[2..0] switch single marks on
  public void drawCounters(Counts counts) {
    int row;
    resetPaint();
    if (counts.values[5] != 0) {
      for (row = 0; row < counts.values[5]; row++) {
        clipRect.left = SpriteCoords.counterRect.left;
        clipRect.right = SpriteCoords.counterRect.right;
        clipRect.top = SpriteCoords.counterRect.top + (SpriteCoords.counterRect.height() * row);
        clipRect.bottom = clipRect.top + SpriteCoords.counterRect.height();
        dstRect.set(clipRect);
        // values[5] must not exceed the number of counter positions. Counter n uses strip row n
        // and position n.
        dstRect.offsetTo(SpriteCoords.counterPositions[row].x, SpriteCoords.counterPositions[row].y);
        canvas.drawBitmap(counterImage, clipRect, dstRect, paint);
      }
    }
    if (counts.values[4] != 0) {
      // values[4] and values[3] are 1-based: 0 draws nothing and 3 draws row 2. Nonzero values
      // must lie within the counter positions.
      row = counts.values[4] - 1;
      clipRect.left = SpriteCoords.counterRect.left;
      clipRect.right = SpriteCoords.counterRect.right;
      clipRect.top = SpriteCoords.counterRect.top + (SpriteCoords.counterRect.height() * row);
      clipRect.bottom = clipRect.top + SpriteCoords.counterRect.height();
      dstRect.set(clipRect);
      dstRect.offsetTo(SpriteCoords.counterPositions[row].x, SpriteCoords.counterPositions[row].y);
      canvas.drawBitmap(counterImage, clipRect, dstRect, paint);
    }
    if (counts.values[3] != 0) {
      row = counts.values[3] - 1;
      clipRect.left = SpriteCoords.counterRect.left;
      clipRect.right = SpriteCoords.counterRect.right;
      clipRect.top = SpriteCoords.counterRect.top + (SpriteCoords.counterRect.height() * row);
      clipRect.bottom = clipRect.top + SpriteCoords.counterRect.height();
      dstRect.set(clipRect);
      dstRect.offsetTo(SpriteCoords.counterPositions[row].x, SpriteCoords.counterPositions[row].y);
      canvas.drawBitmap(counterImage, clipRect, dstRect, paint);
    }
    if (counts.values[2] != 0) {
      clipRect.set(SpriteCoords.thirdMarkRect);
      clipRect.offsetTo(SpriteCoords.thirdMarkPos.x, SpriteCoords.thirdMarkPos.y);
      canvas.drawBitmap(markImage, SpriteCoords.thirdMarkRect, clipRect, paint);
    }
    if (counts.values[1] != 0) {
      clipRect.set(SpriteCoords.secondMarkRect);
      clipRect.offsetTo(SpriteCoords.secondMarkPos.x, SpriteCoords.secondMarkPos.y);
      canvas.drawBitmap(markImage, SpriteCoords.secondMarkRect, clipRect, paint);
    }
    if (counts.values[0] != 0) {
      clipRect.set(SpriteCoords.firstMarkRect);
      clipRect.offsetTo(SpriteCoords.firstMarkPos.x, SpriteCoords.firstMarkPos.y);
      canvas.drawBitmap(markImage, SpriteCoords.firstMarkRect, clipRect, paint);
    }
  }

  // animation update (between frames)
  public void updateGame() {
    // Advances the bid panel until it finishes. After that the else branch runs on every call
    // while bidPanelAnimating stays false, not just once.
    if (bidPanelAnimating && bidPanel.isPending()) {
      bidPanel.advance();
    } else {
      timers[10][0] = 0;
      bidPanelAnimating = false;
      // startGame stored its key in secondaryKey. Only when that matches the local player's key is
      // the status shown; otherwise a turn is left pending.
      if (SessionManager.secondaryKey == SessionManager.cipherKey) {
        showStatus();
      } else {
        turnPending = true;
      }
      SessionManager.timerRunning = false;
    }
  }

  public void rotatePiece(int index) {
    int computeIndexResult;
    ArrayList<ArrayList<Card>> result;
    ArrayList<Card> result2;
    if (!dealPending) return;
    SessionManager.connectionInfo.getPlayer(SessionManager.cipherKey).rotateCursor();
    layoutHand();
    activeSeat = cardWidths[index];
    refreshSelection();
    SessionManager.connectionInfo.currentGroups = SessionManager.connectionInfo.sortedGroups.get(index);
    result = SessionManager.connectionInfo.currentGroups;
    // counters is indexed from index 2, so index must be at least 2. The group is read before the
    // counter advances, so the first call uses group 0.
    computeIndexResult = SessionManager.connectionInfo.counters[index - 2];
    result2 = result.get(computeIndexResult);
    // Cycles through the groups: with 3 groups, a counter at 2 goes back to 0.
    SessionManager.connectionInfo.counters[index - 2] = (SessionManager.connectionInfo.counters[index - 2] + 1) % SessionManager.connectionInfo.currentGroups.size();
    for (computeIndexResult = 0; computeIndexResult < result2.size(); computeIndexResult++) {
      ArrayList<Card> result3 = SessionManager.connectionInfo.getPlayer(SessionManager.cipherKey).getCards();
      // Reuses index as the loop variable, so its original value is gone past this point.
      for (index = result3.size() - 1; index >= 0; index--) {
        // Compares by reference, so only the exact Card objects of the group are marked. The break
        // raises at most one slot per group entry, searching from the end of the hand.
        if (result3.get(index) == result2.get(computeIndexResult)) {
          result3.get(index).marked = true;
          // Marked cards are raised 20 pixels.
          slotRects[index].offset(0, -20);
          break;
        }
      }
    }
  }

  public void stopAnimation() {
    timers[18][0] = 0;
    // Only game mode 2 sends message 204 when the countdown stops.
    if (gameMode == 2) {
      sendMessage(204, 0, 0);
    }
    if (exitPending) {
      stopGame();
    }
  }

  public void resetGame2() {
    timers[6][0] = 0;
    resetScores();
    dealPending = false;
    isFolded = false;
    SessionManager.connectionInfo.selectedIndex = -1;
    resetPlayers();
    resetButtons();
    // Plays value 0 on every seat's animator, skipping seats that map to 0.
    for (int x = 0; x < 4; x++) {
      dispatchInput(x, 0);
    }
    finalized = true;
    animating = false;
  }

  // deal animation: wait, then move each card from slot 6 to its own slot
  public void updateState() {
    // Deal state machine. Level 0 waits for earlier motion, level 1 waits phaseDelay ms, and level
    // 2 runs the deal and then returns to 0.
    switch (level) {
      case 0:
        // forceDrop, or a game not started, skips the wait.
        if (forceDrop || !gameStarted || !anyCardMoving) {
          level = 1;
          phaseStart = System.currentTimeMillis();
          phaseDelay = 60;
        } else {
          anyCardMoving = false;
          // The flag is cleared, then set again by any sprite still pending. Pending is read
          // before stepping, so a sprite that finishes on this step keeps the flag set for one
          // more pass.
          for (int i = 0; i < blockSprites.length; i++) {
            if (blockSprites[i].isPending()) anyCardMoving = true;
            blockSprites[i].stepMotion();
          }
        }
        break;
      case 1:
        if (forceDrop || (System.currentTimeMillis() - phaseStart) >= phaseDelay) {
          level = 2;
          SessionManager.connectionInfo.getPlayer(SessionManager.cipherKey).sortHand(isGameOver);
          ArrayList<Card> cards = SessionManager.connectionInfo.getPlayer(SessionManager.cipherKey).getCards();
          // Needs as many block sprites and slot rects as there are cards in the hand. Every card
          // starts at slot 6 and moves to its own slot.
          for (int i = 0; i < cards.size(); i++) {
            blockSprites[i].restart();
            // Card sheet columns start at rank 1 and rows at suit 0. With a card width of 40, rank
            // 1 starts at x 0 and rank 13 at x 480.
            clipRect.left = (cards.get(i).getRank() - 1) * SpriteCoords.cardRect.width();
            clipRect.top = (cards.get(i).getSuit()) * SpriteCoords.cardRect.height();
            clipRect.right = clipRect.left + SpriteCoords.cardRect.width();
            clipRect.bottom = clipRect.top + SpriteCoords.cardRect.height();
            blockSprites[i].configureMove(blockBitmap, clipRect, slotRects[6].left, slotRects[6].top, slotRects[i].left, slotRects[i].top, 5, 60);
            blockSprites[i].setReverse(true);
          }
          anyCardMoving = true;
          playSound(1, 2);
        }
        break;
      case 2:
        if (forceDrop || !gameStarted || !anyCardMoving) {
          timers[13][0] = 0;
          level = 0;
          confirmed = true;
          gameStarted = false;
          forceDrop = false;
          currentIndex = 0;
          for (int i = 0; i < 4; i++) {
            handCounts[i] = 0;
          }
          // Restarts exactly 13 sprites, so blockSprites must hold at least 13.
          for (int i = 0; i < 13; i++) {
            blockSprites[i].restart();
          }
          SessionManager.timerRunning = false;
          actionButton.setEnabled(true);
          // The deal-done message 1005 is sent here only when forceNotify is set or the game is
          // local.
          if (forceNotify || !networkGame) {
            dealNotified = true;
            sendMessage(1005, 0, 0);
          }
        } else {
          anyCardMoving = false;
          for (int i = 0; i < 13; i++) {
            if (blockSprites[i].isPending()) anyCardMoving = true;
            blockSprites[i].stepMotion();
          }
        }
        break;
    }
  }

  protected void resetState() {
    pendingMessages.clear();
    // Clears queued messages and zeroes the session start time.
    SessionManager.sessionStart = 0;
  }

  public int toMessageCode(int value) {
    // Message codes sit 6100 above the value, so 5 becomes 6105.
    return value + 6100;
  }

  /**
   * These bitmaps are static, so every GameView shares them.
   */
  public static Bitmap bombImage = null;
  public static Bitmap blockBitmap = null;
  public static Bitmap cardBitmapSmall = null;
  public static Bitmap counterImage = null;
  public static Bitmap chatMessageImage = null;
  public static Bitmap sharedBitmap = null;
  public static Bitmap boardBitmap = null;
  public static Bitmap markImage = null;

  public boolean bannerVisible, bannerCardVisible, gameStarted, forceDrop;
  public int currentIndex, turnCount;
  public boolean advanceScoring, turnPending, timerVisible;
  public int countdownMillis, countdownSeat, timerStyle, passCount, lastPlayer;
  public boolean dealPending, dealNotified;
  public int frameIndex;
  public boolean effectsVisible, animating, isFolded;
  public int activeSeat;
  public boolean isGameOver, anyCardMoving;
  public int spriteCount;
  public boolean confirmed, finalized, exitPending, cardSpritesVisible, bidPanelAnimating, bidPanelVisible;
  public int selectedCount;

  /**
   * Read at construction, so CipherKeys.context must be set before a GameView is created.
   */
  private final String packageName = CipherKeys.context.getPackageName();
  private long lastTick = 0L;
  public int boardIndex = 0;
  private final int[] cardWidths;
  private final int[] cardOffsets;
  private ProgressDialog progressDialog;
  private boolean running;
  private int frameCount;
  private boolean paused;
  private final Matrix matrix;
  private final Paint paint;
  private Canvas canvas;
  private boolean dirty;
  private long frameStart;
  private long frameTime;
  private final List<String> pendingMessages;
  private SeatIndicator[] animators;
  private Rect clipRect;
  private Rect dstRect;

  public GameButton actionButton;
  public GameButton optionButton;
  public FrameAnimation timerSprite;
  public FrameAnimation[] autoPlaySprites;
  public boolean networkGame;
  public SpriteAnimator effectAnimator;
  public Rect[] slotRects;
  public FrameAnimation[] cardSprites2;
  public Card[] tableCards;
  public FrameAnimation bidPanel;
  public FrameAnimation bannerSprite;
  public Card cardPile;
  public FrameAnimation[] blockSprites;
  public int[] handCounts;
  public boolean layoutPending;
  public boolean[] chatVisible;
  public String[] labels;
  public int gameMode;
  public boolean forceNotify;
  public int[][] cardUsage;
  public FrameAnimation pointerSprite;
  public long startTime, endTime;
  public int roundCount;
  public long lastUpdate;
  public int level;
  public long phaseStart, phaseDelay;
  public int effectIndex;
  public long effectStart, effectDuration;
  public int effectX, effectY, effectAlpha;
  public long[][] timers;

  class Slot {
    public int index = 0;
    public int count  = 0;
    public int[] offsets = {0,0,0,0};
  }

  public void dispatchInput(int index, int value) {
    int result = SessionManager.computeIndexA(index);
    // A mapped result of 0 means the seat has no animator; result k plays on animators[k - 1].
    if (result != 0) {
      animators[result - 1].play((byte) value);
    }
  }
}
