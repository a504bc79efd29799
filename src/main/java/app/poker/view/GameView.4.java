package app.poker.view;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import animation.FrameAnimation;
import app.model.SessionManager;
import app.model.SpriteCoords;
import app.strings.Button2;
import cards.Card;
import java.util.ArrayList;

/**
 * Canvas-based rendering surface of the card table.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {


    /* ========================================================================
     * STATIC BITMAP REFERENCES
     * ======================================================================== */
    
    public static Bitmap emptySlotBitmap = null;
    
    public static Bitmap blockBitmap = null;

    /** Card sprite sheet, also holding the card back */
    public static Bitmap cardBitmapSmall = null;
    
    public static Bitmap flagSprite = null;
    
    /** Hand type indicator sprites */
    public static Bitmap indicatorSprite = null;
    
    /** Special hand label sprites */
    public static Bitmap specialFormLabelImage = null;

    public static Bitmap sharedBitmap = null;

    
    /* ========================================================================
     * RENDERING STATE
     * ======================================================================== */
    
    public FrameAnimation[] cardSprites2;
    
    /**
     * The draw methods render into this canvas, so it must be set before any of them is called.
     */
    private Canvas canvas;
    
    private final Paint paint;
    
    public boolean allowInput;
    
    public boolean animating;
    
    public int cardIndex;
    
    public int currentSeat;
    
    public int[] cardStates;
    
    public int[] cardCounts2;

    public int[] handCounts;
    
    /** Per-entry values, three per entry */
    public long[][] timers;
    
    /** Source rectangle reused during rendering */
    private Rect clipRect;
    
    /** Destination rectangle reused during rendering */
    private Rect dstRect;
    
    private long actionTime;
    
    public boolean confirmed;
    
    /** Position of each card slot */
    public Rect[] slotRects;
    
    private ProgressDialog progressDialog;
    
    public Button2 dealButton;
    
    public Button2 bottomPanel;
    
    public Button2[] cardButtons;

    public boolean canSendChat;
    
    public int pendingAction;
    
    public int currentPlayer;
    
    public boolean advanceActions;
    
    public boolean advanceScoring;
    
    public int bidPhase;

	/**
	 * Draws the player's cards: face down, in three rows, or in the layout of
	 * the special hand, followed by the special hand label.
	 */
	public void drawTiles() {

		// The paint is reset before the early return, so it is reset even when nothing is drawn.
		resetPaint();

		if (!confirmed)
			return;

		int xo = 0;
		int yo = 0;

		int x = 0;
		int y = 0;

			// xo and yo shift the face-down rows, the type 0 rows and the badges, as well as y in
			// every branch. In the ordinary layout both stay 0.
			if (SessionManager.connectionInfo.getPlayer(SessionManager.cipherKey).usesAltLayout()) {
			xo = SpriteCoords.point24.x;
			yo = SpriteCoords.point24.y;
		}

		// Centres a run of thirteen cards spaced 26 apart: 39 * 8 = 312 = 12 * 26, so the run is
		// one card width plus 312 pixels, centred across 800. x then advances by 26 per card in
		// the loop headers below.
		x = (800 - (SpriteCoords.rect27.width() + 39 * 8)) / 2;
		y = yo + 218;

			// When needsRefresh is set, the cards are drawn face up by hand type even if the
			// player is face down.
			if (SessionManager.connectionInfo.getPlayer(SessionManager.cipherKey).isFaceDown() && !SessionManager.needsRefresh) {
				
			// Each of the three rows starts 13 pixels further left and 35 pixels lower. Rows start
			// at x = 272, 259 and 246 (plus xo), and cards within a row are 26 apart.
			y = yo + 24 * 8;
			for (int i = 0; i < 3; i++) {
					ArrayList<Card> cards = SessionManager.connectionInfo.rows[i].getCards();
				int k = 272 - i * 13 + xo;
				for (int j = 0; j < cards.size(); j++) {
						// rect21 is the card back on the small sheet and is the same for every
						// card.
						clipRect.set(SpriteCoords.rect21);
					clipRect.offsetTo(k, y);
							canvas.drawBitmap(cardBitmapSmall, SpriteCoords.rect21, clipRect, paint);
					k += 26;
				}
				y += 35;
			}
		}

		else {

						switch (SessionManager.connectionInfo.getHandType(SessionManager.cipherKey)) {

			case 0 : {
					y = yo + 24 * 8;
					for (int i = 0; i < 3; i++) {
						ArrayList<Card> cards = SessionManager.connectionInfo.rows[i].getCards();
						int k = 272 - i * 13 + xo;

						for (int j = 0; j < cards.size(); j++) {
									// The face sheet is a grid where rank picks the column and
									// suit picks the row, starting at rect27's corner.
									clipRect.left = SpriteCoords.rect27.left + cards.get(j).getRank() * SpriteCoords.rect27.width();
									clipRect.top = SpriteCoords.rect27.top + cards.get(j).getSuit() * SpriteCoords.rect27.height();
							clipRect.right = clipRect.left + SpriteCoords.rect27.width();
							clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
							dstRect.set(clipRect);
							dstRect.offsetTo(k, y);
									canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
							k += 26;
						}
						y += 35;
					}

					// Draw the row badges

						for (int i = 0; i < 3; i++) {

								if (SessionManager.connectionInfo.rows[i].hasBadge()) {

											clipRect.left = SpriteCoords.rect35.left;
											// Badge values start at 1. Badge 1 picks the first
											// sprite row of rect35.
											clipRect.top = SpriteCoords.rect35.top + (SessionManager.connectionInfo.rows[i].getBadge() - 1) * SpriteCoords.rect35.height();
									clipRect.right = clipRect.left + SpriteCoords.rect35.width();
									clipRect.bottom = clipRect.top + SpriteCoords.rect35.height();

									dstRect.set(clipRect);

									dstRect.offsetTo(SpriteCoords.pointArray10[i].x + xo, SpriteCoords.pointArray10[i].y + yo);

									canvas.drawBitmap(emptySlotBitmap, clipRect, dstRect, paint);

								}

						}

						if (SessionManager.connectionInfo.hasCenterBadge()) {
							// Centres rect36 inside a block one card wide plus 104 (8 * 13)
							// pixels, shifted 71 to the left. Vertically it is centred over card
							// height plus 70, which is two 35-pixel row steps.
							x = (800 - (SpriteCoords.rect27.width() + 8 * 13)) / 2 - 71
									+ ((SpriteCoords.rect27.width() + 8 * 13) - SpriteCoords.rect36.width()) / 2;
							y = 24 * 8
									+ ((SpriteCoords.rect27.height() + 70) - SpriteCoords.rect36.height()) / 2;
							clipRect.set(SpriteCoords.rect36);
							clipRect.offsetTo(x, y);
									canvas.drawBitmap(emptySlotBitmap, SpriteCoords.rect36, clipRect, paint);
						}

						break;
			}

			case 1 : {
					int rowY = y;

					// Cases 1 to 5, 9 and 10 step the row. rowY changes after card i is drawn, so
					// only the cards after it move. Here cards 0 to 2 sit at y, 3 to 7 are raised
					// 20, and 8 onward drop back to y.
					for (int i = 0; i < SessionManager.connectionInfo.handCards.size(); i++, x += 26) {
						clipRect.left = SpriteCoords.rect27.left + SessionManager.connectionInfo.handCards.get(i).getRank() * SpriteCoords.rect27.width();
						clipRect.top = SpriteCoords.rect27.top + SessionManager.connectionInfo.handCards.get(i).getSuit() * SpriteCoords.rect27.height();
						clipRect.right = clipRect.left + SpriteCoords.rect27.width();
						clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
						dstRect.set(clipRect);
						dstRect.offsetTo(x, rowY);
						canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

						if (i == 2)
							rowY -= 20;
						else if (i == 7)
							rowY += 20;
					}
					break;
				}

			case 2 : {
					int rowY = y;
					for (int i = 0; i < SessionManager.connectionInfo.handCards.size(); i++, x += 26) {
						clipRect.left = SpriteCoords.rect27.left + SessionManager.connectionInfo.handCards.get(i).getRank() * SpriteCoords.rect27.width();
						clipRect.top = SpriteCoords.rect27.top + SessionManager.connectionInfo.handCards.get(i).getSuit() * SpriteCoords.rect27.height();
					clipRect.right = clipRect.left + SpriteCoords.rect27.width();
					clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
					dstRect.set(clipRect);
					dstRect.offsetTo(x, rowY);
					canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

					if (i == 2)
						rowY -= 20;
					else if (i == 7)
						rowY += 20;
				}
				break;
			}

			case 3 : {
					int rowY = y;
					for (int i = 0; i < SessionManager.connectionInfo.handCards.size(); i++, x += 26) {
					clipRect.left = SpriteCoords.rect27.left + SessionManager.connectionInfo.handCards.get(i).getRank() * SpriteCoords.rect27.width();
					clipRect.top = SpriteCoords.rect27.top + SessionManager.connectionInfo.handCards.get(i).getSuit() * SpriteCoords.rect27.height();
					clipRect.right = clipRect.left + SpriteCoords.rect27.width();
					clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
					dstRect.set(clipRect);
					dstRect.offsetTo(x, rowY);
					canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

					// Cards 0 and 1 sit at y, 2 and 3 are raised, 4 and 5 drop back, and so on in
					// pairs. Card 12, if present, ends at y.
					switch (i) {

					case 1 :
					case 5 :
					case 9 : {
							rowY -= 20;
							break;
						}

					case 3 :
					case 7 :
					case 11 : {
							rowY += 20;
							break;
						}

					}

					}
					break;
				}

			case 4 : {
					int rowY = y;
					for (int i = 0; i < SessionManager.connectionInfo.handCards.size(); i++, x += 26) {
					clipRect.left = SpriteCoords.rect27.left + SessionManager.connectionInfo.handCards.get(i).getRank() * SpriteCoords.rect27.width();
					clipRect.top = SpriteCoords.rect27.top + SessionManager.connectionInfo.handCards.get(i).getSuit() * SpriteCoords.rect27.height();
					clipRect.right = clipRect.left + SpriteCoords.rect27.width();
					clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
					dstRect.set(clipRect);
					dstRect.offsetTo(x, rowY);
					canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

					// Same pairs as case 3, but there is no step back after index 11. Cards 10
					// onward stay raised.
					switch (i) {

					case 1 :
					case 5 :
					case 9 : {
							rowY -= 20;
							break;
						}

					case 3 :
					case 7 : {
							rowY += 20;
							break;
						}

					}

					}
					break;
				}

			case 5 : {
					int rowY = y;
					for (int i = 0; i < SessionManager.connectionInfo.handCards.size(); i++, x += 26) {
					clipRect.left = SpriteCoords.rect27.left + SessionManager.connectionInfo.handCards.get(i).getRank() * SpriteCoords.rect27.width();
					clipRect.top = SpriteCoords.rect27.top + SessionManager.connectionInfo.handCards.get(i).getSuit() * SpriteCoords.rect27.height();
					clipRect.right = clipRect.left + SpriteCoords.rect27.width();
					clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
					dstRect.set(clipRect);
					dstRect.offsetTo(x, rowY);
					canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

					// Groups of three alternate. Cards 0 to 2 at y, 3 to 5 raised, 6 to 8 at y, 9
					// to 11 raised, 12 at y.
					switch (i) {

					case 2 :
					case 8 : {
							rowY -= 20;
							break;
						}

					case 5 :
					case 11 : {
							rowY += 20;
							break;
						}

					}

					}
					break;
				}

			case 6 : {
					// Cases 6 to 8 and 11 to 13 lay the cards in one straight row at y. A hand
					// type outside 0 to 13 draws no cards.
					for (int i = 0; i < SessionManager.connectionInfo.handCards.size(); i++, x += 26) {
					clipRect.left = SpriteCoords.rect27.left + SessionManager.connectionInfo.handCards.get(i).getRank() * SpriteCoords.rect27.width();
					clipRect.top = SpriteCoords.rect27.top + SessionManager.connectionInfo.handCards.get(i).getSuit() * SpriteCoords.rect27.height();
					clipRect.right = clipRect.left + SpriteCoords.rect27.width();
					clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
							dstRect.set(clipRect);
							dstRect.offsetTo(x, y);
							canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
				}
				break;
			}

			case 7 : {
					for (int i = 0; i < SessionManager.connectionInfo.handCards.size(); i++, x += 26) {
					clipRect.left = SpriteCoords.rect27.left + SessionManager.connectionInfo.handCards.get(i).getRank() * SpriteCoords.rect27.width();
					clipRect.top = SpriteCoords.rect27.top + SessionManager.connectionInfo.handCards.get(i).getSuit() * SpriteCoords.rect27.height();
					clipRect.right = clipRect.left + SpriteCoords.rect27.width();
					clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
					dstRect.set(clipRect);
					dstRect.offsetTo(x, y);
					canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
				}
				break;
			}

			case 8 : {
				for (int i = 0; i < SessionManager.connectionInfo.handCards.size(); i++, x += 26) {
										clipRect.left = SpriteCoords.rect27.left + SessionManager.connectionInfo.handCards.get(i).getRank() * SpriteCoords.rect27.width();
										clipRect.top = SpriteCoords.rect27.top + SessionManager.connectionInfo.handCards.get(i).getSuit() * SpriteCoords.rect27.height();
										clipRect.right = clipRect.left + SpriteCoords.rect27.width();
										clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
										dstRect.set(clipRect);
										dstRect.offsetTo(x, y);
										canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
				}
				break;
			}

						case 9 : {
				int rowY = y;
				for (int i = 0; i < SessionManager.connectionInfo.handCards.size(); i++, x += 26) {
										clipRect.left = SpriteCoords.rect27.left + SessionManager.connectionInfo.handCards.get(i).getRank() * SpriteCoords.rect27.width();
										clipRect.top = SpriteCoords.rect27.top + SessionManager.connectionInfo.handCards.get(i).getSuit() * SpriteCoords.rect27.height();
										clipRect.right = clipRect.left + SpriteCoords.rect27.width();
										clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
										dstRect.set(clipRect);
										dstRect.offsetTo(x, rowY);
										canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

										// Groups of four. Cards 0 to 3 at y, 4 to 7 raised, 8 to
										// 11 at y, card 12 raised.
										switch (i) {

					case 3 :
					case 11 : {
															rowY -= 20;
															break;
						}

					case 7 : {
															rowY += 20;
															break;
						}

					}

				}
				break;
			}

						case 10 : {
				int rowY = y;
				for (int i = 0; i < SessionManager.connectionInfo.handCards.size(); i++, x += 26) {
										clipRect.left = SpriteCoords.rect27.left + SessionManager.connectionInfo.handCards.get(i).getRank() * SpriteCoords.rect27.width();
										clipRect.top = SpriteCoords.rect27.top + SessionManager.connectionInfo.handCards.get(i).getSuit() * SpriteCoords.rect27.height();
										clipRect.right = clipRect.left + SpriteCoords.rect27.width();
										clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
										dstRect.set(clipRect);
										dstRect.offsetTo(x, rowY);
										canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);

										// Cards 0 to 2 at y, 3 to 7 raised, 8 onward at y.
										switch (i) {

					case 2 : {
															rowY -= 20;
															break;
						}

					case 7 : {
															rowY += 20;
															break;
						}

					}

				}
				break;
			}

						case 11 : {
				for (int i = 0; i < SessionManager.connectionInfo.handCards.size(); i++, x += 26) {
										clipRect.left = SpriteCoords.rect27.left + SessionManager.connectionInfo.handCards.get(i).getRank() * SpriteCoords.rect27.width();
										clipRect.top = SpriteCoords.rect27.top + SessionManager.connectionInfo.handCards.get(i).getSuit() * SpriteCoords.rect27.height();
										clipRect.right = clipRect.left + SpriteCoords.rect27.width();
										clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
										dstRect.set(clipRect);
										dstRect.offsetTo(x, y);
										canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
									}
				break;
			}

						case 12 : {
				for (int i = 0; i < SessionManager.connectionInfo.handCards.size(); i++, x += 26) {
										clipRect.left = SpriteCoords.rect27.left + SessionManager.connectionInfo.handCards.get(i).getRank() * SpriteCoords.rect27.width();
										clipRect.top = SpriteCoords.rect27.top + SessionManager.connectionInfo.handCards.get(i).getSuit() * SpriteCoords.rect27.height();
										clipRect.right = clipRect.left + SpriteCoords.rect27.width();
										clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
										dstRect.set(clipRect);
										dstRect.offsetTo(x, y);
										canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
									}
				break;
			}

						case 13 : {
				for (int i = 0; i < SessionManager.connectionInfo.handCards.size(); i++, x += 26) {
										clipRect.left = SpriteCoords.rect27.left + SessionManager.connectionInfo.handCards.get(i).getRank() * SpriteCoords.rect27.width();
										clipRect.top = SpriteCoords.rect27.top + SessionManager.connectionInfo.handCards.get(i).getSuit() * SpriteCoords.rect27.height();
										clipRect.right = clipRect.left + SpriteCoords.rect27.width();
										clipRect.bottom = clipRect.top + SpriteCoords.rect27.height();
										dstRect.set(clipRect);
										dstRect.offsetTo(x, y);
										canvas.drawBitmap(cardBitmapSmall, clipRect, dstRect, paint);
									}
				break;
			}

				}

					if (SessionManager.connectionInfo.getPlayer(SessionManager.cipherKey).usesAltLayout()) {

						// Hand type 0 has no label. The label is only drawn in the alternate
						// layout.
						if (SessionManager.connectionInfo.getHandType(SessionManager.cipherKey) != 0) {


					x = (800 - SpriteCoords.rect37.width()) / 2;
					// For every type except 0, y is still yo + 218 because the loops moved only
					// rowY. This centres the label vertically against the card row.
					y += (SpriteCoords.rect27.height() - SpriteCoords.rect37.height()) / 2;

							// The label sheet holds seven labels per column, indexed by hand type
							// minus one. For type 9 the index is 8, giving column 8 / 7 = 1 and
							// row 8 % 7 = 1.
							clipRect.left = SpriteCoords.rect37.left + SpriteCoords.rect37.width() * ((SessionManager.connectionInfo.getHandType(SessionManager.cipherKey) - 1) / 7);
							clipRect.top = SpriteCoords.rect37.top + SpriteCoords.rect37.height() * ((SessionManager.connectionInfo.getHandType(SessionManager.cipherKey) - 1) % 7);
					clipRect.right = clipRect.left + SpriteCoords.rect37.width();
					clipRect.bottom = clipRect.top + SpriteCoords.rect37.height();
					dstRect.set(clipRect);
					dstRect.offsetTo(x, y);
							canvas.drawBitmap(specialFormLabelImage, clipRect, dstRect, paint);

				}

			}

		}

	}

	public void clearStats() {

		// Clears only entries 0 to 19. timers needs at least 20 rows of at least three values
		// each.
		for (int i = 0; i < 20; i++) {
			timers[i][0] = timers[i][1] = timers[i][2] = 0;
		}

	}

	/**
	 * Draws the state sprite of each seat, the player's cards in their slots
	 * and the hand type indicator.
	 */
	public void drawSlots() {

		// Unlike drawTiles and drawMarkers, this does not reset the paint. It draws with whatever
		// state the paint already holds.
		if (!confirmed)
			return;

		// Loops over seats 0 to 3. The indicator step sits inside this loop, so it runs once per
		// seat at the same point.
		for (int i = 0; i < 4; i++) {

					int state = SessionManager.connectionInfo.getSeatState(i);

					if (state == 0) {

							if (!SessionManager.connectionInfo.getPlayer(i).usesAltLayout()) {

											// The cards come from the player at cipherKey, not
											// from seat i. Card j goes into slotRects[j], so
											// slotRects needs at least as many entries as the hand
											// has cards.
											ArrayList<Card> cards = SessionManager.connectionInfo.getPlayer(SessionManager.cipherKey).getHand();
								for (int j = 0; j < cards.size(); j++) {
										// This sheet starts at 0 rather than at rect22's corner.
										// Rank 1 maps to the first column, and suit picks the row.
										clipRect.left = (cards.get(j).getRank() - 1) * SpriteCoords.rect22.width();
										clipRect.top = cards.get(j).getSuit() * SpriteCoords.rect22.height();
										clipRect.right = clipRect.left + SpriteCoords.rect22.width();
										clipRect.bottom = clipRect.top + SpriteCoords.rect22.height();
										dstRect.set(clipRect);
											dstRect.offsetTo(slotRects[j].left, slotRects[j].top);
											canvas.drawBitmap(blockBitmap, clipRect, dstRect, paint);

											if (cards.get(j).isRevealed()) {
													// The revealed overlay is drawn after the card so
													// that it lies on top.
													clipRect.set(SpriteCoords.rect23);
													clipRect.offsetTo(slotRects[j].left, slotRects[j].top);
													canvas.drawBitmap(blockBitmap, SpriteCoords.rect23, clipRect, paint);
											}

								}

							}

					}

					switch (state) {

			case 1 : {

								// States 1 to 3 each pick a sprite and a fixed position by the
								// seat's layout flag. Any other state draws no seat sprite.
								if (SessionManager.connectionInfo.getPlayer(i).usesAltLayout()) {
					clipRect.set(SpriteCoords.rect30);
					clipRect.offsetTo(SpriteCoords.point19.x, SpriteCoords.point19.y);
					canvas.drawBitmap(emptySlotBitmap, SpriteCoords.rect30, clipRect, paint);
				} else {
					clipRect.set(SpriteCoords.rect29);
					clipRect.offsetTo(SpriteCoords.point18.x, SpriteCoords.point18.y);
					canvas.drawBitmap(emptySlotBitmap, SpriteCoords.rect29, clipRect, paint);
				}
				break;
			}

			case 2 : {

								if (SessionManager.connectionInfo.getPlayer(i).usesAltLayout()) {
					clipRect.set(SpriteCoords.rect32);
					clipRect.offsetTo(SpriteCoords.point21.x, SpriteCoords.point21.y);
					canvas.drawBitmap(emptySlotBitmap, SpriteCoords.rect32, clipRect, paint);
				} else {
					clipRect.set(SpriteCoords.rect31);
					clipRect.offsetTo(SpriteCoords.point20.x, SpriteCoords.point20.y);
					canvas.drawBitmap(emptySlotBitmap, SpriteCoords.rect31, clipRect, paint);
				}
				break;
			}

			case 3 : {

								if (SessionManager.connectionInfo.getPlayer(i).usesAltLayout()) {
					clipRect.set(SpriteCoords.rect34);
					clipRect.offsetTo(SpriteCoords.point23.x, SpriteCoords.point23.y);
					canvas.drawBitmap(emptySlotBitmap, SpriteCoords.rect34, clipRect, paint);
				} else {
					clipRect.set(SpriteCoords.rect33);
					clipRect.offsetTo(SpriteCoords.point22.x, SpriteCoords.point22.y);
					canvas.drawBitmap(emptySlotBitmap, SpriteCoords.rect33, clipRect, paint);
				}
				break;
			}

					}

						/* Draw the hand type indicator */

					if (currentPlayer == 1) {
						clipRect.left = SpriteCoords.rect119.left;
									// Hand type 1 is the first sprite row of rect119.
									clipRect.top = SpriteCoords.rect119.top + SpriteCoords.rect119.height() * (SessionManager.connectionInfo.getHandType(SessionManager.cipherKey) - 1);
											clipRect.right = clipRect.left + SpriteCoords.rect119.width();
											clipRect.bottom = clipRect.top + SpriteCoords.rect119.height();
									dstRect.set(clipRect);
											dstRect.offsetTo(SpriteCoords.point80.x, SpriteCoords.point80.y);
											canvas.drawBitmap(indicatorSprite, clipRect, dstRect, paint);
					}

		}

	}

	public void updatePhase() {

		// Only pendingAction 1 shows the panel. Other values leave it unchanged.
		if (pendingAction == 1)
			showPlayerPanel();

	}

	/**
	 * Draws the two optional markers.
	 */
	public void drawMarkers() {

		resetPaint();

				// The scoring marker is drawn first, so the actions marker lies above it where
				// they overlap. Each marker depends only on its own flag.
				if (advanceScoring) {

					clipRect.set(SpriteCoords.rect118);
					clipRect.offsetTo(SpriteCoords.point79.x, SpriteCoords.point79.y);
					canvas.drawBitmap(flagSprite, SpriteCoords.rect118, clipRect, paint);

				}

				if (advanceActions) {

					clipRect.set(SpriteCoords.rect117);
					clipRect.offsetTo(SpriteCoords.point78.x, SpriteCoords.point78.y);
					canvas.drawBitmap(flagSprite, SpriteCoords.rect117, clipRect, paint);

		}

	}

}
