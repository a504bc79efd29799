package app.poker.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralvenex.itw.itwchinesepokerhd.R;
import app.model.SessionManager;
import app.model.SpriteCoords;
import java.util.ArrayList;

/**
 * Surface view that paints a four-seat score board. Every per-seat array and list here is indexed
 * by seat 0..3.
 */
public class GameView extends SurfaceView implements
		SurfaceHolder.Callback {

	public int currentSeat;
	public int currentPlayer;
	public boolean bidPending;
	public String[] labels;
	public long[] chatTimes;
	public boolean[] chatVisible;
	public ArrayList<ArrayList<String>> frontNames;
	public ArrayList<ArrayList<Integer>> groupIds;
	public int[] frontTotals;
	public int[][] cardUsage;
	public ArrayList<ArrayList<Integer>> backCards;
	public int[] bonusA;
	public ArrayList<ArrayList<Integer>> backNames;
	public int bonusCount;

	public boolean canSendChat;
	public boolean isJoined;

	private Activity activity;
	private long startTime;
	private ProgressDialog progressDialog;
	
	public static Bitmap sharedBitmap = null;
	public static Bitmap chipBitmap = null;
	public static Bitmap cardSprites = null;

	private final Paint paint;
	private Rect clipRect;
	private Rect dstRect;
	private Canvas canvas;
	public long[][] timers;

	/**
	 * Draws into the canvas field, so it must be set first. clipRect and dstRect are reused
	 * scratch rects, and each block sets all four edges before use.
	 */
	public void drawTable() {
		resetPaint();
		clipRect.set(SpriteCoords.scoreBoardRect);
		clipRect.offsetTo(SpriteCoords.scoreBoardPos.x, SpriteCoords.scoreBoardPos.y);
		canvas.drawBitmap(chipBitmap, SpriteCoords.scoreBoardRect, clipRect, paint);
		for(int i = 0 ; i < 4; i ++) {
			String displayText = "";
			long connectedId = SessionManager.connectionInfo.getPlayerId(i);
			// Name text depends on seat type. A human seat shows the session name, or the generic
			// nickname when canSendChat is set. A non-human seat with player id 0 shows the
			// leaving label.
			if(SessionManager.connectionInfo.isHumanPlayer(i)) {
				if(!canSendChat) {
					displayText = SessionManager.findCell(connectedId).getName();					
				} else {
					displayText = activity.getString(R.string.games_player_nickname);
				}
			} else {
				if(connectedId != 0) {
					if(canSendChat) {
						displayText = getNickname(SessionManager.connectionInfo.seatIds[i]);
					} else {
						displayText = activity.getString(R.string.games_ai_nickname);
					}
				} else {
					displayText = activity.getString(R.string.games_player_nickname_leaving);					
				}						
			}
			clipRect.set(SpriteCoords.scoreBoardPos.x + SpriteCoords.nameOffsetsX[i],
					SpriteCoords.scoreBoardPos.y + 27,
					SpriteCoords.scoreBoardPos.x + SpriteCoords.nameOffsetsX[i]
							+ SpriteCoords.nameBoxRect.width(),
					SpriteCoords.scoreBoardPos.y + 27 + SpriteCoords.nameBoxRect.height());

			paint.setTextSize(16);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(Color.argb(255, 0, 0, 0));
			canvas.drawText(displayText,
					clipRect.left + (clipRect.width() >> 1), clipRect.top + 12,
					paint);
		}
		// Four columns, each 122 px wide, with left edges 123 px apart.
		int[] seatStarts = new int[] { SpriteCoords.scoreBoardPos.x + 115,
				SpriteCoords.scoreBoardPos.x + 238, SpriteCoords.scoreBoardPos.x + 361,
				SpriteCoords.scoreBoardPos.x + 484 };
		// Three score rows, 31 px apart. Each row is 28 px high, and that height is used to centre
		// the sprites vertically.
		int[] cardLineTops = new int[] { SpriteCoords.scoreBoardPos.y + 57,
				SpriteCoords.scoreBoardPos.y + 88, SpriteCoords.scoreBoardPos.y + 119 };
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 3; j++) {
				int cardRow = cardUsage[i][j];
				if (cardRow >= 0) {
					// Centres one digit cell in the 122 px column. With a 20 px cell the offset is
					// (122 - 20) / 2 = 51.
					int cardLeft = seatStarts[i]
							+ ((122 - SpriteCoords.digitCellRect.width()) / 2);
					clipRect.left = SpriteCoords.positiveDigitsRect.left
							+ SpriteCoords.digitCellRect.width() * cardRow;
					clipRect.top = SpriteCoords.positiveDigitsRect.top;
					clipRect.right = clipRect.left
							+ SpriteCoords.digitCellRect.width();
					clipRect.bottom = clipRect.top
							+ SpriteCoords.digitCellRect.height();
					// dstRect copies the source size from clipRect, so clipRect must be filled
					// first.
					dstRect.set(clipRect);
					dstRect.offsetTo(cardLeft, cardLineTops[j]
							+ ((28 - SpriteCoords.digitCellRect.height()) / 2));
					canvas.drawBitmap(cardSprites, clipRect, dstRect, paint);

				} else {
					// negative value: minus sign followed by the digit
					int cardLeft = seatStarts[i]
							+ ((122 - SpriteCoords.minusSignRect.width() * 2) / 2);
					// Here clipRect is the destination, and minusSignRect is the source.
					clipRect.set(SpriteCoords.minusSignRect);
					clipRect.offsetTo(cardLeft, cardLineTops[j]
							+ ((28 - SpriteCoords.digitCellRect.height()) / 2));
					canvas.drawBitmap(cardSprites, SpriteCoords.minusSignRect,
							clipRect, paint);
					cardLeft += SpriteCoords.digitCellRect.width();
					clipRect.left = SpriteCoords.negativeDigitsRect.left
							+ SpriteCoords.digitCellRect.width() * (-cardRow);
					clipRect.top = SpriteCoords.negativeDigitsRect.top;
					clipRect.right = clipRect.left
							+ SpriteCoords.digitCellRect.width();
					clipRect.bottom = clipRect.top
							+ SpriteCoords.digitCellRect.height();
					dstRect.set(clipRect);
					dstRect.offsetTo(cardLeft, cardLineTops[j]
							+ ((28 - SpriteCoords.digitCellRect.height()) / 2));
					canvas.drawBitmap(cardSprites, clipRect, dstRect, paint);
				}
			}
			ArrayList<String> names = frontNames.get(i);
			clipRect.left = seatStarts[i];
			// The name box uses an absolute top of 150 px, not an offset from the score board.
			clipRect.top = 150;
			clipRect.right = clipRect.left + 122;
			clipRect.bottom = clipRect.top + 209;
			// Lines are 20 px high with 2 px gaps, and the +12 places the first baseline. For 3
			// names the block is 3*20 + 2*2 = 64, so textTop = 12 + 150 + (209 - 64) / 2 = 234.
			int textTop = 12
					+ clipRect.top
					+ (((clipRect.height() - (names.size() * 20 + (names.size() - 1) * 2)) / 2));
			paint.setTextSize(20);
			paint.setTextAlign(Paint.Align.CENTER);
			for (int j = 0; j < names.size(); j++) {
				paint.setColor(Color.argb(255, 0, 0, 0));
				canvas.drawText(names.get(j),
						clipRect.left + (clipRect.width() >> 1), textTop, paint);
				// shadow offset for the highlighted text
				clipRect.left -= 2;
				clipRect.top -= 2;
				clipRect.right -= 2;
				clipRect.bottom -= 2;
				textTop -= 2;
				paint.setColor(Color.argb(255, 234, 209, 54));
				canvas.drawText(names.get(j),
						clipRect.left + (clipRect.width() >> 1), textTop,
						paint);
				clipRect.left += 2;
				clipRect.top += 2;
				clipRect.right += 2;
				clipRect.bottom += 2;
				// Net step is 22 px per line: 2 px to undo the shift plus 20 + 2 for line and gap.
				textTop += 2 + 22;
			}
			ArrayList<Integer> spriteIds = groupIds.get(i);
			// Sign comes from frontTotals, and the digit cells come from groupIds. This row is
			// drawn even when the list is empty, so a negative total then shows only the minus
			// sign.
			if (frontTotals[i] >= 0) {
				int cardLeft = seatStarts[i]
						+ (122 - SpriteCoords.digitCellRect.width() * spriteIds.size())
						/ 2;
				for (int j = 0; j < spriteIds.size(); j++) {
					clipRect.left = SpriteCoords.positiveDigitsRect.left
							+ SpriteCoords.digitCellRect.width() * spriteIds.get(j);
					clipRect.top = SpriteCoords.positiveDigitsRect.top;
					clipRect.right = clipRect.left
							+ SpriteCoords.digitCellRect.width();
					clipRect.bottom = clipRect.top
							+ SpriteCoords.digitCellRect.height();
					dstRect.set(clipRect);
					dstRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 362
							+ ((28 - SpriteCoords.digitCellRect.height()) / 2));
					canvas.drawBitmap(cardSprites, clipRect, dstRect, paint);
					cardLeft += SpriteCoords.digitCellRect.width();
				}
			} else {
				// The minus sign takes one extra cell, so the centring width is size + 1 cells.
				int cardLeft = seatStarts[i]
						+ (122 - SpriteCoords.digitCellRect.width()
								* (spriteIds.size() + 1)) / 2;
				clipRect.set(SpriteCoords.minusSignRect);
				clipRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 362
						+ ((28 - SpriteCoords.digitCellRect.height()) / 2));
				canvas.drawBitmap(cardSprites, SpriteCoords.minusSignRect, clipRect,
						paint);
				cardLeft += SpriteCoords.digitCellRect.width();
				for (int j = 0; j < spriteIds.size(); j++) {
					clipRect.left = SpriteCoords.negativeDigitsRect.left
							+ SpriteCoords.digitCellRect.width() * spriteIds.get(j);
					clipRect.top = SpriteCoords.negativeDigitsRect.top;
					clipRect.right = clipRect.left
							+ SpriteCoords.digitCellRect.width();
					clipRect.bottom = clipRect.top
							+ SpriteCoords.digitCellRect.height();
					dstRect.set(clipRect);
					dstRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 362
							+ ((28 - SpriteCoords.digitCellRect.height()) / 2));
					canvas.drawBitmap(cardSprites, clipRect, dstRect, paint);
					cardLeft += SpriteCoords.digitCellRect.width();
				}
			}
			spriteIds = backCards.get(i);
			// This row is skipped when empty; its sign comes from bonusA.
			if (spriteIds.size() != 0) {
				if (bonusA[i] >= 0) {
					int cardLeft = seatStarts[i]
							+ (122 - SpriteCoords.digitCellRect.width() * spriteIds.size())
							/ 2;
					for (int j = 0; j < spriteIds.size(); j++) {
						clipRect.left = SpriteCoords.positiveDigitsRect.left
								+ SpriteCoords.digitCellRect.width() * spriteIds.get(j);
						clipRect.top = SpriteCoords.positiveDigitsRect.top;
						clipRect.right = clipRect.left
								+ SpriteCoords.digitCellRect.width();
						clipRect.bottom = clipRect.top
								+ SpriteCoords.digitCellRect.height();
						dstRect.set(clipRect);
						dstRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 392
								+ ((28 - SpriteCoords.digitCellRect.height()) / 2));
						canvas.drawBitmap(cardSprites, clipRect, dstRect, paint);
						cardLeft += SpriteCoords.digitCellRect.width();
					}
				} else {
					int cardLeft = seatStarts[i]
							+ (122 - SpriteCoords.digitCellRect.width()
									* (spriteIds.size() + 1)) / 2;
					clipRect.set(SpriteCoords.minusSignRect);
					clipRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 392
							+ ((28 - SpriteCoords.digitCellRect.height()) / 2));
					canvas.drawBitmap(cardSprites, SpriteCoords.minusSignRect, clipRect,
							paint);
					cardLeft += SpriteCoords.digitCellRect.width();
					for (int j = 0; j < spriteIds.size(); j++) {
						clipRect.left = SpriteCoords.negativeDigitsRect.left
								+ SpriteCoords.digitCellRect.width() * spriteIds.get(j);
						clipRect.top = SpriteCoords.negativeDigitsRect.top;
						clipRect.right = clipRect.left
								+ SpriteCoords.digitCellRect.width();
						clipRect.bottom = clipRect.top
								+ SpriteCoords.digitCellRect.height();
						dstRect.set(clipRect);
						dstRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 392
								+ ((28 - SpriteCoords.digitCellRect.height()) / 2));
						canvas.drawBitmap(cardSprites, clipRect, dstRect, paint);
						cardLeft += SpriteCoords.digitCellRect.width();
					}
				}
			}
			spriteIds = backNames.get(i);
			// Uses the positive strip only. This is the last block, so continue skips nothing
			// else.
			if (spriteIds.size() == 0)
				continue;
			int cardLeft = seatStarts[i]
					+ (122 - SpriteCoords.digitCellRect.width() * spriteIds.size()) / 2;
			for (int j = 0; j < spriteIds.size(); j++) {
				clipRect.left = SpriteCoords.positiveDigitsRect.left
						+ SpriteCoords.digitCellRect.width() * spriteIds.get(j);
				clipRect.top = SpriteCoords.positiveDigitsRect.top;
				clipRect.right = clipRect.left + SpriteCoords.digitCellRect.width();
				clipRect.bottom = clipRect.top + SpriteCoords.digitCellRect.height();
				dstRect.set(clipRect);
				dstRect.offsetTo(cardLeft, SpriteCoords.scoreBoardPos.y + 423
						+ ((28 - SpriteCoords.digitCellRect.height()) / 2));
				canvas.drawBitmap(cardSprites, clipRect, dstRect, paint);
				cardLeft += SpriteCoords.digitCellRect.width();
			}
		}
	}

	public void setChatMessage(long connectId, String msg) {
		int seatNo = SessionManager.connectionInfo.getSeatIndex(connectId);
		// A seat index outside 0..3, such as one for an id not at the table, is ignored.
		if (seatNo < 0 || seatNo >= 4) {
			return;
		}
		// Text, time and visibility are set together so the message and its timestamp stay in
		// step.
		labels[seatNo] = msg;
		chatTimes[seatNo] = System.currentTimeMillis();
		chatVisible[seatNo] = true;
	}

}
