package app.poker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import animation.FrameAnimation;
import cards.Card;
import java.util.ArrayList;
import app.model.Hand;
import app.model.SessionManager;
import app.model.SpriteCoords;
import app.strings.Button2;

/**
 * Surface view that draws the card table: four seats of three card groups, row scores and a total,
 * and an overlay for one player's hand with an animation frame. Drawing reuses clipRect and
 * dstRect as scratch rectangles, so each is set right before the draw that uses it.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    private final Paint paint;

    /**
     * These sheets are static and shared by every instance. They must be loaded before drawBoard2
     * runs.
     */
    public static Bitmap backgroundBitmap = null;
    public static Bitmap emptySlotBitmap = null;
    public static Bitmap blockBitmap = null;
    public static Bitmap cardBitmapSmall = null;
    public static Bitmap coinSheet = null;

    public ArrayList<Integer> removedIds;
    public Card[] cards;
    public Button2 discardPile;
    public FrameAnimation dealLayer;
    public FrameAnimation drawPile;
    public FrameAnimation bidPanel;
    public boolean[] isCardPicked;
    private Canvas canvas;
    private long startTime;
    private long endTime;
    public boolean[][] cardSelected;
    public int[] bestScores;
    public float scale;
    private Rect clipRect;
    private Rect dstRect;
    public Point[] cardPoints;
    public int currentPlayer;
    public boolean animating;
    public static Bitmap cardSprites = null;
    public boolean isBusy, isFlipped, isBusy2;
    public int alphaValue, alphaTarget;

    /**
     * Draws one full frame onto the canvas field, so that field must be set first. The order is
     * seats, then scores, then the optional overlay and animation, so later layers cover earlier
     * ones.
     */
    public void drawBoard2() {


        resetPaint();

        for (int i = 0; i < 4; i++) {

            // The player index i is mapped to a seat, and the seat picks the screen origin. A seat
            // outside 0 to 3 draws nothing for that player.
            switch (SessionManager.connectionInfo.getSeat(i)) {

                case 0:

                    // Card backs for all groups are always drawn first. The branches below paint
                    // faces or the empty slot over them, so groups not yet dealt stay as backs.
                    int x = SpriteCoords.seat0Origin.x, y = SpriteCoords.seat0Origin.y;

                    for (int j = 0; j < 3; j++) {

                        for (int k = 0; k < Hand.groupSizes[j]; k++) {

                            clipRect.set(SpriteCoords.cardBackRect);
                            clipRect.offsetTo(x, y);
                            canvas.drawBitmap(cardBitmapSmall, SpriteCoords.cardBackRect, clipRect, paint);
                            x += 22;
                        }

                        // Row 0 starts at the origin, row 1 at origin minus 11, and row 2 at
                        // origin minus 22. The rows are 20 pixels apart.
                        x = SpriteCoords.seat0Origin.x - 22;
                        if (j == 0) x += 11;
                        y += 20;
                    }

                    // 用到卡包,描绘发牌后的牌
                    if (SessionManager.connectionInfo.getHandType(i) == 0) {

                        // 若处于描绘发牌后的牌的状态
                        x = SpriteCoords.seat0Origin.x;
                        y = SpriteCoords.seat0Origin.y;
                        int index = 0;
                        // 保存每个玩家手中的牌
                        ArrayList<Card> temp = SessionManager.connectionInfo.columnIndex.get(i);

                        for (int j = 0; j < 3; j++) {
                            // 若到达未发牌的状态
                            if (SessionManager.connectionInfo.rowIndex[i][j] == 0) break;
                            // 描绘每组卡牌
                            for (int k = 0; k < Hand.groupSizes[j]; k++) {
                                // The small sprite sheet is laid out with rank as the column and
                                // suit as the row, measured from smallCardRect's origin.
                                clipRect.left = SpriteCoords.smallCardRect.left + temp.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + temp.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                // Copying the source rectangle keeps the size, so the card is
                                // drawn 1:1 with no scaling.
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }
                            x = SpriteCoords.seat0Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }

                        // 描绘选中的框
                        x = SpriteCoords.seat0Origin.x - SpriteCoords.selectMarkRect.width() - 10;
                        y = SpriteCoords.seat0Origin.y;
                        for (int j = 0; j < 3; j++) {

                            // cardSelected is indexed by group first and player second.
                            if (cardSelected[j][i]) {

                                // The mark is placed using selectMarkRect's width but drawn from
                                // dealLayer's current frame.
                                clipRect.set(dealLayer.getRect());
                                clipRect.offsetTo(x, y);
                                canvas.drawBitmap(dealLayer.getBitmap(), dealLayer.getRect(), clipRect, paint);
                            }

                            // Mark rows use the same 20-pixel pitch as card rows, so each mark
                            // lines up with its group.
                            y += 20;
                        }

                        // 若处于牌理好了的状态
                    } else if (isCardPicked[i]) {


                        x = SpriteCoords.seat0Origin.x;
                        y = SpriteCoords.seat0Origin.y;
                        int index = 0;
                        ArrayList<Card> temp = SessionManager.connectionInfo.columnIndex.get(i);

                        for (int j = 0; j < 3; j++) {

                            for (int k = 0; k < Hand.groupSizes[j]; k++) {

                                clipRect.left = SpriteCoords.smallCardRect.left + temp.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + temp.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }

                            x = SpriteCoords.seat0Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }
                        // 若处于未发牌的状态，即空牌框状态
                    } else {

                        // The empty slot is drawn over the card backs at its own seat position
                        // rather than at the card origin.
                        clipRect.set(SpriteCoords.emptySlotRect);
                        clipRect.offsetTo(SpriteCoords.seat0SlotPos.x, SpriteCoords.seat0SlotPos.y);
                        canvas.drawBitmap(emptySlotBitmap, SpriteCoords.emptySlotRect, clipRect, paint);
                    }

                    break;
                case 1:

                    x = SpriteCoords.seat1Origin.x;
                    y = SpriteCoords.seat1Origin.y;
                    for (int j = 0; j < 3; j++) {

                        for (int k = 0; k < Hand.groupSizes[j]; k++) {

                            clipRect.set(SpriteCoords.cardBackRect);
                            clipRect.offsetTo(x, y);
                            canvas.drawBitmap(cardBitmapSmall, SpriteCoords.cardBackRect, clipRect, paint);
                            x += 22;
                        }

                        x = SpriteCoords.seat1Origin.x - 22;
                        if (j == 0) x += 11;
                        y += 20;
                    }

                    // 用到卡包,描绘发牌后的牌
                    if (SessionManager.connectionInfo.getHandType(i) == 0) {

                        // 若处于描绘发牌后的牌的状态
                        x = SpriteCoords.seat1Origin.x;
                        y = SpriteCoords.seat1Origin.y;
                        int index = 0;
                        // 保存每个玩家手中的牌
                        ArrayList<Card> temp = SessionManager.connectionInfo.columnIndex.get(i);

                        for (int j = 0; j < 3; j++) {
                            // 若到达未发牌的状态
                            if (SessionManager.connectionInfo.rowIndex[i][j] == 0) break;
                            // 描绘每组卡牌
                            for (int k = 0; k < Hand.groupSizes[j]; k++) {
                                clipRect.left = SpriteCoords.smallCardRect.left + temp.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + temp.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }
                            x = SpriteCoords.seat1Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }

                        // 描绘选中的框
                        x = SpriteCoords.seat1Origin.x - SpriteCoords.selectMarkRect.width() - 10;
                        y = SpriteCoords.seat1Origin.y;
                        for (int j = 0; j < 3; j++) {

                            if (cardSelected[j][i]) {

                                clipRect.set(dealLayer.getRect());
                                clipRect.offsetTo(x, y);
                                canvas.drawBitmap(dealLayer.getBitmap(), dealLayer.getRect(), clipRect, paint);
                            }

                            y += 20;
                        }

                        // 若处于牌理好了的状态
                    } else if (isCardPicked[i]) {


                        x = SpriteCoords.seat1Origin.x;
                        y = SpriteCoords.seat1Origin.y;
                        int index = 0;
                        ArrayList<Card> temp = SessionManager.connectionInfo.columnIndex.get(i);

                        for (int j = 0; j < 3; j++) {

                            for (int k = 0; k < Hand.groupSizes[j]; k++) {

                                clipRect.left = SpriteCoords.smallCardRect.left + temp.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + temp.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }

                            x = SpriteCoords.seat1Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }
                        // 若处于未发牌的状态，即空牌框状态
                    } else {

                        clipRect.set(SpriteCoords.emptySlotRect);
                        clipRect.offsetTo(SpriteCoords.seat1SlotPos.x, SpriteCoords.seat1SlotPos.y);
                        canvas.drawBitmap(emptySlotBitmap, SpriteCoords.emptySlotRect, clipRect, paint);
                    }

                    break;
                case 2:

                    x = SpriteCoords.seat2Origin.x;
                    y = SpriteCoords.seat2Origin.y;
                    for (int j = 0; j < 3; j++) {

                        for (int k = 0; k < Hand.groupSizes[j]; k++) {

                            clipRect.set(SpriteCoords.cardBackRect);
                            clipRect.offsetTo(x, y);
                            canvas.drawBitmap(cardBitmapSmall, SpriteCoords.cardBackRect, clipRect, paint);
                            x += 22;
                        }

                        x = SpriteCoords.seat2Origin.x - 22;
                        if (j == 0) x += 11;
                        y += 20;
                    }

                    // 用到卡包,描绘发牌后的牌
                    if (SessionManager.connectionInfo.getHandType(i) == 0) {

                        // 若处于描绘发牌后的牌的状态
                        x = SpriteCoords.seat2Origin.x;
                        y = SpriteCoords.seat2Origin.y;
                        int index = 0;
                        // 保存每个玩家手中的牌
                        ArrayList<Card> temp = SessionManager.connectionInfo.columnIndex.get(i);

                        for (int j = 0; j < 3; j++) {
                            // 若到达未发牌的状态
                            if (SessionManager.connectionInfo.rowIndex[i][j] == 0) break;
                            // 描绘每组卡牌
                            for (int k = 0; k < Hand.groupSizes[j]; k++) {
                                clipRect.left = SpriteCoords.smallCardRect.left + temp.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + temp.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }
                            x = SpriteCoords.seat2Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }

                        // 描绘选中的框
                        x = SpriteCoords.seat2Origin.x - SpriteCoords.selectMarkRect.width() - 10;
                        y = SpriteCoords.seat2Origin.y;
                        for (int j = 0; j < 3; j++) {

                            if (cardSelected[j][i]) {

                                clipRect.set(dealLayer.getRect());
                                clipRect.offsetTo(x, y);
                                canvas.drawBitmap(dealLayer.getBitmap(), dealLayer.getRect(), clipRect, paint);
                            }

                            y += 20;
                        }

                        // 若处于牌理好了的状态
                    } else if (isCardPicked[i]) {


                        x = SpriteCoords.seat2Origin.x;
                        y = SpriteCoords.seat2Origin.y;
                        int index = 0;
                        ArrayList<Card> temp = SessionManager.connectionInfo.columnIndex.get(i);

                        for (int j = 0; j < 3; j++) {

                            for (int k = 0; k < Hand.groupSizes[j]; k++) {

                                clipRect.left = SpriteCoords.smallCardRect.left + temp.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + temp.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }

                            x = SpriteCoords.seat2Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }
                        // 若处于未发牌的状态，即空牌框状态
                    } else {

                        clipRect.set(SpriteCoords.emptySlotRect);
                        clipRect.offsetTo(SpriteCoords.seat2SlotPos.x, SpriteCoords.seat2SlotPos.y);
                        canvas.drawBitmap(emptySlotBitmap, SpriteCoords.emptySlotRect, clipRect, paint);
                    }

                    break;
                case 3:

                    x = SpriteCoords.seat3Origin.x;
                    y = SpriteCoords.seat3Origin.y;
                    for (int j = 0; j < 3; j++) {

                        for (int k = 0; k < Hand.groupSizes[j]; k++) {

                            clipRect.set(SpriteCoords.cardBackRect);
                            clipRect.offsetTo(x, y);
                            canvas.drawBitmap(cardBitmapSmall, SpriteCoords.cardBackRect, clipRect, paint);
                            x += 22;
                        }

                        x = SpriteCoords.seat3Origin.x - 22;
                        if (j == 0) x += 11;
                        y += 20;
                    }

                    // 用到卡包,描绘发牌后的牌
                    if (SessionManager.connectionInfo.getHandType(i) == 0) {

                        // 若处于描绘发牌后的牌的状态
                        x = SpriteCoords.seat3Origin.x;
                        y = SpriteCoords.seat3Origin.y;
                        int index = 0;
                        // 保存每个玩家手中的牌
                        ArrayList<Card> temp = SessionManager.connectionInfo.columnIndex.get(i);

                        for (int j = 0; j < 3; j++) {
                            // 若到达未发牌的状态
                            if (SessionManager.connectionInfo.rowIndex[i][j] == 0) break;
                            // 描绘每组卡牌
                            for (int k = 0; k < Hand.groupSizes[j]; k++) {
                                clipRect.left = SpriteCoords.smallCardRect.left + temp.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + temp.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }
                            x = SpriteCoords.seat3Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }

                        // 描绘选中的框
                        x = SpriteCoords.seat3Origin.x - SpriteCoords.selectMarkRect.width() - 10;
                        y = SpriteCoords.seat3Origin.y;
                        for (int j = 0; j < 3; j++) {

                            if (cardSelected[j][i]) {

                                clipRect.set(dealLayer.getRect());
                                clipRect.offsetTo(x, y);
                                canvas.drawBitmap(dealLayer.getBitmap(), dealLayer.getRect(), clipRect, paint);
                            }

                            y += 20;
                        }

                        // 若处于牌理好了的状态
                    } else if (isCardPicked[i]) {


                        x = SpriteCoords.seat3Origin.x;
                        y = SpriteCoords.seat3Origin.y;
                        int index = 0;
                        ArrayList<Card> temp = SessionManager.connectionInfo.columnIndex.get(i);

                        for (int j = 0; j < 3; j++) {

                            for (int k = 0; k < Hand.groupSizes[j]; k++) {

                                clipRect.left = SpriteCoords.smallCardRect.left + temp.get(index).getRank() * SpriteCoords.smallCardRect.width();
                                clipRect.top = SpriteCoords.smallCardRect.top + temp.get(index).getSuit() * SpriteCoords.smallCardRect.height();
                                clipRect.right = clipRect.left + SpriteCoords.smallCardRect.width();
                                clipRect.bottom = clipRect.top + SpriteCoords.smallCardRect.height();
                                dstRect.set(clipRect);
                                dstRect.offsetTo(x, y);
                                canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
                                index++;
                                x += 22;
                            }

                            x = SpriteCoords.seat3Origin.x - 22;
                            if (j == 0) x += 11;
                            y += 20;
                        }
                        // 若处于未发牌的状态，即空牌框状态
                    } else {

                        clipRect.set(SpriteCoords.emptySlotRect);
                        clipRect.offsetTo(SpriteCoords.seat3SlotPos.x, SpriteCoords.seat3SlotPos.y);
                        canvas.drawBitmap(emptySlotBitmap, SpriteCoords.emptySlotRect, clipRect, paint);
                    }

                    break;
            }
        }

        int x = SpriteCoords.seat0Origin.x;
        int y = SpriteCoords.seat0Origin.y;

        // 描绘得分框和记分条
        for (int i = 0; i < 3; i++) {

            // The score for row i sits just right of that row's last small card, with 3 pixels of
            // space.
            x = SpriteCoords.seat0Origin.x + SpriteCoords.rowOffsets[i] * 22;
            x += SpriteCoords.smallCardRect.width() + 3;
            // Row 1 gets the same 11-pixel extra offset used in the card rows.
            if (i == 1) x += 11;

            // Integer.MAX_VALUE marks a row with no score. Nothing is drawn, but y still advances
            // so later rows keep their place.
            if (bestScores[i] != Integer.MAX_VALUE) {

                if (bestScores[i] < 0) {

                    clipRect.set(SpriteCoords.minusSignRect);
                    clipRect.offsetTo(x, y);
                    canvas.drawBitmap(cardSprites, SpriteCoords.minusSignRect, clipRect, paint);
                    x += SpriteCoords.digitRect.width();

                    // Only one digit glyph is drawn, taken at the score's magnitude along the
                    // digit strip. The value must stay within the glyphs the strip holds.
                    clipRect.left = SpriteCoords.minusDigitsRect.left + SpriteCoords.digitRect.width() * -bestScores[i];
                    clipRect.top = SpriteCoords.minusDigitsRect.top;
                    clipRect.right = clipRect.left + SpriteCoords.digitRect.width();
                    clipRect.bottom = clipRect.top + SpriteCoords.digitRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(x, y);
                    canvas.drawBitmap(cardSprites, clipRect, dstRect, paint);
                } else {

                    clipRect.set(SpriteCoords.plusSignRect);
                    clipRect.offsetTo(x, y);
                    canvas.drawBitmap(cardSprites, SpriteCoords.plusSignRect, clipRect, paint);
                    x += SpriteCoords.digitRect.width();

                    clipRect.left = SpriteCoords.plusDigitsRect.left + SpriteCoords.digitRect.width() * bestScores[i];
                    clipRect.top = SpriteCoords.plusDigitsRect.top;
                    clipRect.right = clipRect.left + SpriteCoords.digitRect.width();
                    clipRect.bottom = clipRect.top + SpriteCoords.digitRect.height();
                    dstRect.set(clipRect);
                    dstRect.offsetTo(x, y);
                    canvas.drawBitmap(cardSprites, clipRect, dstRect, paint);
                }
            }

            y += 20;
        }

        y = SpriteCoords.totalScorePos.y;
        // The sign comes from bestScores[3], but the digits come from removedIds, each entry used
        // as a digit index.
        if (bestScores[3] >= 0) {

            clipRect.set(SpriteCoords.plusSignRect);
            clipRect.offsetTo(SpriteCoords.totalScorePos.x, y);
            canvas.drawBitmap(cardSprites, SpriteCoords.plusSignRect, clipRect, paint);
            x = SpriteCoords.totalScorePos.x;
            for (int i = 0; i < removedIds.size(); i++) {

                // x advances before each digit, so the first digit sits one digit width right of
                // the sign. An empty removedIds draws the sign alone.
                x += SpriteCoords.digitRect.width();

                clipRect.left = SpriteCoords.plusDigitsRect.left + SpriteCoords.digitRect.width() * removedIds.get(i);
                clipRect.top = SpriteCoords.plusDigitsRect.top;
                clipRect.right = clipRect.left + SpriteCoords.digitRect.width();
                clipRect.bottom = clipRect.top + SpriteCoords.digitRect.height();
                dstRect.set(clipRect);
                dstRect.offsetTo(x, y);
                canvas.drawBitmap(cardSprites, clipRect, dstRect, paint);
            }
        } else {

            clipRect.set(SpriteCoords.minusSignRect);
            clipRect.offsetTo(SpriteCoords.totalScorePos.x, y);
            canvas.drawBitmap(cardSprites, SpriteCoords.minusSignRect, clipRect, paint);
            x = SpriteCoords.totalScorePos.x;
            for (int i = 0; i < removedIds.size(); i++) {

                x += SpriteCoords.digitRect.width();

                clipRect.left = SpriteCoords.minusDigitsRect.left + SpriteCoords.digitRect.width() * removedIds.get(i);
                clipRect.top = SpriteCoords.minusDigitsRect.top;
                clipRect.right = clipRect.left + SpriteCoords.digitRect.width();
                clipRect.bottom = clipRect.top + SpriteCoords.digitRect.height();
                dstRect.set(clipRect);
                dstRect.offsetTo(x, y);
                canvas.drawBitmap(cardSprites, clipRect, dstRect, paint);
            }
        }

        // The overlay and animation are drawn only while isBusy is set; otherwise the board alone
        // is the frame.
        if (!isBusy) {
            return;
        }

        // alphaTarget selects the overlay: 255 moves the draw pile animation freely, 3 shows a
        // whole hand, and any other value shows a single group.
        if (alphaTarget == 255) {

            // No pending animation means nothing to draw on top.
            if (!drawPile.isPending()) {
                return;
            }
            clipRect.set(drawPile.getRect());
            // The frame follows the animation's own position instead of a fixed layout point.
            clipRect.offsetTo(drawPile.getCurrentX(), drawPile.getCurrentY());
        }
        // 居中描绘该玩家的整手牌
        else if (alphaTarget == 3) {

            // The 336 is twelve 28-pixel steps, so thirteen cards span 336 plus one card width.
            // Centring that in 800 pixels with a card width of 64 gives x = (800 - 400) / 2 = 200.
            x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
            // The backdrop starts 20 pixels higher because the hand types below raise some cards
            // by 20.
            y = 250 - 20;
            // This widens the card area to the backdrop size while keeping the same centre, both
            // across and down.
            x -= (SpriteCoords.overlayBackRect.width() - (336 + SpriteCoords.bigCardRect.width())) / 2;
            y -= (SpriteCoords.overlayBackRect.height() - (20 + SpriteCoords.bigCardRect.height())) / 2;
            clipRect.set(SpriteCoords.overlayBackRect);
            clipRect.offsetTo(x, y);
            canvas.drawBitmap(coinSheet, SpriteCoords.overlayBackRect, clipRect, paint);

            // Only hand types 1 to 13 draw cards here; any other value leaves only the backdrop.
            // The types differ only in where cards are raised by 20 pixels.
            switch (SessionManager.connectionInfo.getHandType(alphaValue)) {

                case 13:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.connectionInfo.columnIndex.get(alphaValue).size(); i++) {

                        // Big card sprites are indexed with rank minus one, so rank 1 takes the
                        // first column and the suit picks the row.
                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);
                        x += 28;
                    }
                    break;
                case 12:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.connectionInfo.columnIndex.get(alphaValue).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);
                        x += 28;
                    }
                    break;
                case 11:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.connectionInfo.columnIndex.get(alphaValue).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);
                        x += 28;
                    }
                    break;
                case 10:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.connectionInfo.columnIndex.get(alphaValue).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);

                        // Cards 3 to 7 are drawn 20 pixels higher, and card 8 returns to the base
                        // line.
                        if (i == 2) y -= 20;
                        else if (i == 7) y += 20;
                        x += 28;
                    }
                    break;
                case 9:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.connectionInfo.columnIndex.get(alphaValue).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);

                        // Cards 4 to 7 and card 12 are raised.
                        if (i == 3 || i == 11) y -= 20;
                        else if (i == 7) y += 20;
                        x += 28;
                    }
                    break;
                case 8:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.connectionInfo.columnIndex.get(alphaValue).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);
                        x += 28;
                    }
                    break;
                case 7:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.connectionInfo.columnIndex.get(alphaValue).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);
                        x += 28;
                    }
                    break;
                case 6:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.connectionInfo.columnIndex.get(alphaValue).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);
                        x += 28;
                    }
                    break;
                case 5:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.connectionInfo.columnIndex.get(alphaValue).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);

                        // Cards 3 to 5 and cards 9 to 11 are raised.
                        if (i == 2 || i == 8) y -= 20;
                        else if (i == 5 || i == 11) y += 20;
                        x += 28;
                    }
                    break;
                case 4:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.connectionInfo.columnIndex.get(alphaValue).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);

                        // Cards 2 and 3, cards 6 and 7, and cards 10 onward are raised.
                        if (i == 1 || i == 5 || i == 9) y -= 20;
                        else if (i == 3 || i == 7) y += 20;
                        x += 28;
                    }
                    break;
                case 3:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.connectionInfo.columnIndex.get(alphaValue).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);

                        // Same steps as type 4, plus a return to the base line after card 11, so
                        // card 12 sits low.
                        if (i == 1 || i == 5 || i == 9) y -= 20;
                        else if (i == 3 || i == 7 || i == 11) y += 20;
                        x += 28;
                    }
                    break;
                case 2:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.connectionInfo.columnIndex.get(alphaValue).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);

                        if (i == 2) y -= 20;
                        else if (i == 7) y += 20;
                        x += 28;
                    }
                    break;
                case 1:

                    x = (800 - (336 + SpriteCoords.bigCardRect.width())) / 2;
                    y = 250;

                    for (int i = 0; i < SessionManager.connectionInfo.columnIndex.get(alphaValue).size(); i++) {

                        clipRect.left = SpriteCoords.bigCardRect.width() * (SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getRank() - 1);
                        clipRect.top = SpriteCoords.bigCardRect.height() * SessionManager.connectionInfo.columnIndex.get(alphaValue).get(i).getSuit();
                        clipRect.right = clipRect.left + SpriteCoords.bigCardRect.width();
                        clipRect.bottom = clipRect.top + SpriteCoords.bigCardRect.height();
                        dstRect.set(clipRect);
                        dstRect.offsetTo(x, y);
                        canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);

                        if (i == 2) y -= 20;
                        else if (i == 7) y += 20;
                        x += 28;
                    }
                    break;
            }

            // The result animation is shown only for a revealed player whose hand type is not 0;
            // otherwise only the cards and backdrop stay.
            if (!SessionManager.connectionInfo.getPlayer(alphaValue).isRevealed()
                    || SessionManager.connectionInfo.getHandType(alphaValue) == 0) return;
            // 计算左上角坐标
            x = (800 - drawPile.getFrameWidth()) / 2;
            // The animation's bottom edge lines up with the bottom of the cards drawn at y = 250.
            y = 250 + SpriteCoords.bigCardRect.height() - drawPile.getFrameHeight();

            clipRect.set(drawPile.getRect());
            clipRect.offsetTo(x, y);

        } else {
            // 计算画牌包的基准点
            int[] x2 = new int[4];
            x2[0] = SpriteCoords.seat0Origin.x;
            x2[1] = SpriteCoords.seat1Origin.x;
            x2[2] = SpriteCoords.seat2Origin.x;
            x2[3] = SpriteCoords.seat3Origin.x;

            int[] y2 = new int[4];
            y2[0] = SpriteCoords.seat0Origin.y;
            y2[1] = SpriteCoords.seat1Origin.y;
            y2[2] = SpriteCoords.seat2Origin.y;
            y2[3] = SpriteCoords.seat3Origin.y;

            // alphaValue is a player index here. It is mapped to a seat for the position and used
            // directly for the card list.
            int who = SessionManager.connectionInfo.getSeat(alphaValue);
            // The constants 56 and 44 are two card steps at 28 and at 22 pixels, so a three-card
            // row spans 56 plus the row card width here and 44 plus the small card width at the
            // seat. Shifting left by half the difference centres the larger row over the small
            // one.
            int xx = x2[who] - (SpriteCoords.rowCardRect.width() + 56 - 44 - SpriteCoords.smallCardRect.width()) / 2;
            int yy = y2[who];

            int index;
            ArrayList<Card> temp = SessionManager.connectionInfo.columnIndex.get(alphaValue);

            // For the single-group overlay alphaTarget is also the group index, 0 to 2. It chooses
            // the group size, the starting card, and a larger left shift for the later groups.
            if (alphaTarget == 2) {

                xx -= 28;
                // Indices 3 and 8 are where the second and third groups start in the player's card
                // list. This holds only while Hand.groupSizes[0] is 3 and groupSizes[0] +
                // groupSizes[1] is 8.
                index = 8;
            } else if (alphaTarget == 1) {

                xx -= 14;
                index = 3;
            } else {

                index = 0;
            }

            x = xx;
            y = yy;
            // 描绘牌
            for (int i = 0; i < Hand.groupSizes[alphaTarget]; i++) {

                // Row cards use the same rank-minus-one column mapping as the big cards, from the
                // same block sheet.
                clipRect.left = SpriteCoords.rowCardRect.width() * (temp.get(index).getRank() - 1);
                clipRect.top = SpriteCoords.rowCardRect.height() * temp.get(index).getSuit();
                clipRect.right = clipRect.left + SpriteCoords.rowCardRect.width();
                clipRect.bottom = clipRect.top + SpriteCoords.rowCardRect.height();
                dstRect.set(clipRect);
                dstRect.offsetTo(x, y);
                canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);
                index++;
                x += 28;
            }

            // This undoes the advance after the last card, so x is that card's left edge. Example:
            // five cards from xx = 100 end the loop at 240, and x becomes 212.
            x -= 28;
            // 动画居中于这一排牌
            x = xx + (x + SpriteCoords.rowCardRect.width() - xx - drawPile.getFrameWidth()) / 2;
            // The animation is centred on the height of the card row.
            y = yy + (SpriteCoords.rowCardRect.height() - drawPile.getFrameHeight()) / 2;

            clipRect.set(drawPile.getRect());
            clipRect.offsetTo(x, y);
        }

        // Every branch that reaches here has placed clipRect on the draw pile frame, so one final
        // draw serves them all. A new branch must set clipRect the same way before falling
        // through.
        canvas.drawBitmap(drawPile.getBitmap(), drawPile.getRect(), clipRect, paint);
    }
}
