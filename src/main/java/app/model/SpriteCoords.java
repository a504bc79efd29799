/*
 * Holds the program's layout as static constants, with no methods or logic. Apart from three mound
 * button Rects, every value is a literal written in place. Many fields come in groups of
 * equal-length arrays that line up by index: four-entry seat arrays, thirteen-entry point paths,
 * three-frame button arrays and two 4 by 4 grids. Many fields repeat another field's numbers as a
 * separate object, so changing one leaves its twin as it was. Sizes in the comments below are
 * right minus left and bottom minus top.
 */
package app.model;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Fixed source rectangles and screen points shared by the whole program, built once when the class
 * is first loaded. A Rect here is given as left, top, right, bottom, not as width and height. For
 * example, decideFrame is 240 wide and 99 tall. A final field fixes only the reference: Rect and Point
 * expose public mutable fields and arrays are writable, so a write through any of these changes
 * the value for every reader.
 */
public class SpriteCoords {

    /**
     * rect01 is 65 by 65. point01 lies one pixel up and to the left of its top-left corner (243 =
     * 244 - 1, 530 = 531 - 1).
     */
    public static final Rect rect01 = new Rect(244, 531, 309, 596);
    public static final Point point01 = new Point(243, 530);

    /**
     * The first and third entries are both 125 by 275 at y = 84. The first spans x 675 to 800 and
     * the third x 0 to 125, so they sit at opposite ends of an 800-wide span. The middle entry is
     * 200 by 165.
     */
    public static final Rect[] rectArray01 = new Rect[]{
            new Rect(675, 84, 800, 359),
            new Rect(400, 0, 600, 165),
            new Rect(0, 84, 125, 359)
    };

    /**
     * The x value is negative, so anything placed at this point begins 61 pixels left of x = 0.
     */
    public static final Point deckOrigin = new Point(-61,85);
    /**
     * cutCardFaceRect is 91 by 97 and cutCardRect is 94 by 91. This point and cutCardPos differ by
     * (61, 12).
     */
    public static final Point cutCardFacePos = new Point(281,236);
    public static final Point cutCardPos = new Point(342,248);
    /**
     * Left and right entries sit 221 either side of x = 366 (587 - 366 = 221, 366 - 145 = 221). It
     * has four entries, like seatDealFrameCounts and pointArray02, so keep the three lengths equal
     * if they share an index.
     */
    public static final Point[] seatPoints = new Point[]{
            new Point(366,351),
            new Point(587,233),
            new Point(366,183),
            new Point(145,233)
    };
    /**
     * Four frame counts that line up with seatPoints by index: index 0 gives 32 and index 1 gives
     * 29.
     */
    public static final int [] seatDealFrameCounts = {32,29,31,29};
    /**
     * Like seatPoints, its four entries line up by index 0 to 3.
     */
    public static final Point[] pointArray02 = new Point[]{
            new Point(162,351),
            new Point(687,388),
            new Point(506,183),
            new Point(40,124)
    };

    public static final Rect decideFrame = new Rect(0, 0, 240, 99);
    public static final Rect cutCardRect = new Rect(0, 0, 94, 91);
    public static final Rect cutCardFaceRect = new Rect(0, 0, 91, 97);
    /**
     * dealCardFrameRect and sixthMarkRect are both 71 by 79. dealCardFramePos and sixthMarkOffset
     * hold the same point, (364, 255), as separate objects.
     */
    public static final Rect dealCardFrameRect = new Rect(0, 240, 71, 319);
    public static final Point dealCardFramePos = new Point(364,255);
    public static final Rect sixthMarkRect = new Rect(181, 0, 252, 79);
    public static final Point sixthMarkOffset = new Point(364,255);
    /**
     * 73 by 83. Its thirteen positions are in fifthMarkPositions.
     */
    public static final Rect fifthMarkRect = new Rect(402, 128, 475, 211);
    /**
     * Two entries with the same x, 12 apart in y. The first has the same values as thirdMarkPos.
     */
    public static final Point [] secondMarkPositions = new Point[]{
            new Point(363,340),
            new Point(363,352)
    };
    /**
     * fourthMarkRect and thirdMarkRect are both 108 by 127. Their positions share y = 340 and sit
     * 35 apart in x (363 - 328).
     */
    public static final Rect fourthMarkRect = new Rect(72, 0, 180, 127);
    public static final Point fourthMarkPos = new Point(328,340);
    public static final Rect thirdMarkRect = new Rect(367, 0, 475, 127);
    public static final Point thirdMarkPos = new Point(363,340);
    /**
     * 76 by 103, the same size as handCardRect and revealedOverlayRect.
     */
    public static final Rect secondMarkRect = new Rect(290, 0, 366, 103);

    /**
     * All thirteen entries share y = 364, and most use x = 361. Only index 3 (353), index 7 (370)
     * and index 12 (394) differ.
     */
    public static final Point [] fifthMarkPositions = new Point[]{
            new Point(361,364),
            new Point(361,364),
            new Point(361,364),
            new Point(353,364),
            new Point(361,364),
            new Point(361,364),
            new Point(361,364),
            new Point(370,364),
            new Point(361,364),
            new Point(361,364),
            new Point(361,364),
            new Point(361,364),
            new Point(394,364)
    };

    /**
     * 34 wide and 115 tall.
     */
    public static final Rect firstMarkRect = new Rect(255, 0, 289, 115);
    public static final Point firstMarkPos = new Point(13, 356);
    /**
     * Seat 1's three source rects are 78 by 69 (start), 119 by 39 (mid) and 79 by 33 (end). The
     * seat 3 rects match these sizes except the mid one, which is 120 wide.
     */
    public static final Rect seat1DealStartRect = new Rect(311, 168, 389, 237);
    /**
     * seat1DealStartPos and seat3DealStartPos share y = 256, and the two mid positions share y =
     * 274.
     */
    public static final Point seat1DealStartPos = new Point(371, 256);
    public static final Rect seat1DealMidRect = new Rect(193, 128, 312, 167);
    public static final Point seat1DealMidPos = new Point(392, 274);
    public static final Rect seat1DealEndRect = new Rect(152, 168, 231, 201);

    /**
     * Thirteen points at x = 541 whose y grows by 2 per index, so y = 261 + 2i. Index 5 gives 271
     * and index 12 gives 285.
     */
    public static final Point [] seat1DealEndPoints = new Point [ ]{
            new Point(541,261),
            new Point(541,263),
            new Point(541,265),
            new Point(541,267),
            new Point(541,269),
            new Point(541,271),
            new Point(541,273),
            new Point(541,275),
            new Point(541,277),
            new Point(541,279),
            new Point(541,281),
            new Point(541,283),
            new Point(541,285)
    };
    /**
     * Seat 2's three rects stack down the x = 0 column at rows 80, 142 and 197. They shrink at
     * each step: 66 by 61, then 59 by 54, then 45 by 42.
     */
    public static final Rect seat2DealStartRect = new Rect(0, 80, 66, 141);
    public static final Point seat2DealStartPos = new Point(366,252);
    public static final Rect seat2DealMidRect = new Rect(0, 142, 59, 196);
    public static final Point seat2DealMidPos = new Point(370,237);
    public static final Rect seat2DealEndRect = new Rect(0, 197, 45, 239);
    /**
     * Across start, mid and end, the seat 2 point moves from (366, 252) to (370, 237) to (377,
     * 207), so y falls by 15 and then by 30.
     */
    public static final Point seat2DealEndPos = new Point(377,207);
    public static final Rect seat3DealStartRect = new Rect(232, 168, 310, 237);
    public static final Point seat3DealStartPos = new Point(350,256);
    public static final Rect seat3DealMidRect = new Rect(72, 128, 192, 167);
    public static final Point seat3DealMidPos = new Point(287,274);
    public static final Rect seat3DealEndRect = new Rect(72, 168, 151, 201);

    /**
     * This uses the same 13 y values as seat1DealEndPoints in reverse order, at x = 180, so index i
     * here has the y of index 12 - i there.
     */
    public static final Point [] seat3DealEndPoints = new Point [ ]{
            new Point(180,285),
            new Point(180,283),
            new Point(180,281),
            new Point(180,279),
            new Point(180,277),
            new Point(180,275),
            new Point(180,273),
            new Point(180,271),
            new Point(180,269),
            new Point(180,267),
            new Point(180,265),
            new Point(180,263),
            new Point(180,261)
    };
    /**
     * 51 by 73. handOrigin uses the same top-left corner, (0, 364).
     */
    public static final Rect smallCardBackRect = new Rect(0, 364, 51, 437);
    public static final Rect handCardRect = new Rect(0, 0, 76, 103);
    public static final Point handOrigin = new Point(0,364);
    /**
     * 76 by 103, the same size as handCardRect.
     */
    public static final Rect revealedOverlayRect = new Rect(76, 412, 152, 515);
    /**
     * seat1DealtCardsRect and seat3DealtCardsRect are both 82 by 28. In seat1DealtCardsPoints, x
     * drops by 3 per step except the last (623 to 621), while y drops by 4 to 7 per step, 69 in
     * all.
     */
    public static final Rect seat1DealtCardsRect = new Rect(83, 0, 165, 28);

    /**
     * The last entry, (621, 249), has the same value as seat1CardsPos but is a separate object.
     */
    public static final Point [] seat1DealtCardsPoints = new Point [ ]{
        new Point(656,318),
        new Point(653,312),
        new Point(650,306),
        new Point(647,299),
        new Point(644,293),
        new Point(641,287),
        new Point(638,281),
        new Point(635,276),
        new Point(632,270),
        new Point(629,265),
        new Point(626,258),
        new Point(623,254),
        new Point(621,249)
    };

    /**
     * 42 by 35. In seat2DealtCardsPoints, x moves left by 6 to 9 per step.
     */
    public static final Rect seat2DealtCardsRect = new Rect(166, 0, 208, 35);

    /**
     * y stays at 176 while x falls from 417 to 317. The last entry has the same value as seat2CardsPos.
     */
    public static final Point [] seat2DealtCardsPoints = new Point [ ]{
            new Point(417,176),
            new Point(408,176),
            new Point(401,176),
            new Point(395,176),
            new Point(387,176),
            new Point(378,176),
            new Point(369,176),
            new Point(360,176),
            new Point(351,176),
            new Point(342,176),
            new Point(334,176),
            new Point(325,176),
            new Point(317,176)
    };

    public static final Rect seat3DealtCardsRect = new Rect(0, 0, 82, 28);

    /**
     * x falls from 112 to 64 by 3 to 5 per step while y rises from 249 to 318. The last x and the
     * first y match seat3CardsPos, (64, 249).
     */
    public static final Point [] seat3DealtCardsPoints = new Point [ ] {
            new Point(112,249),
            new Point(108,254),
            new Point(104,259),
            new Point(101,265),
            new Point(98,270),
            new Point(94,276),
            new Point(90,281),
            new Point(86,287),
            new Point(82,293),
            new Point(78,299),
            new Point(73,306),
            new Point(69,312),
            new Point(64,318)
    };

    /**
     * 65 by 91.
     */
    public static final Rect smallCardRect = new Rect(0, 0, 65, 91);
    /**
     * This holds the same values as smallCardBackRect but is its own object, so a change to one does not
     * reach the other.
     */
    public static final Rect cardBackRect = new Rect(0, 364, 51, 437);

    /**
     * seat1CardsRect and seat3CardsRect are both 117 by 97, and both seats' submitted rects are 76
     * by 38. The seat 1 and seat 3 submitted positions share y = 265.
     */
    public static final Rect seat1CardsRect = new Rect(291, 226, 408, 323);
    public static final Point seat1CardsPos = new Point(621,249);
    public static final Rect seat1SubmittedRect = new Rect(250, 324, 326, 362);
    public static final Point seat1SubmittedPos = new Point(634,265);
    /**
     * seat2CardsRect is 140 by 35 and seat2SubmittedRect is 64 by 43.
     */
    public static final Rect seat2CardsRect = new Rect(221, 175, 361, 210);
    public static final Point seat2CardsPos = new Point(317,176);

    public static final Rect seat2SubmittedRect = new Rect(362, 168, 426, 211);
    public static final Point seat2SubmittedPos = new Point(370,175);

    public static final Rect seat3CardsRect = new Rect(173, 226, 290, 323);
    public static final Point seat3CardsPos = new Point(64,249);
    public static final Rect seat3SubmittedRect = new Rect(173, 324, 249, 362);
    public static final Point seat3SubmittedPos = new Point(95,265);

    public static final Point submittedLayoutOffset = new Point(71,78);
    /**
     * 47 by 25. Its three positions are in rowBadgePoints.
     */
    public static final Rect rowBadgeRect = new Rect(173, 0, 220, 25);
    public static final Point [] rowBadgePoints = new Point [ ] {
        new Point(375, 192),
        new Point(414, 228),
        new Point(401, 263)
    };
    /**
     * 121 by 40.
     */
    public static final Rect unsortedBadgeRect = new Rect(221, 134, 342, 174);
    public static final Rect specialFormLabelRect = new Rect(0, 0, 82, 20);

    /**
     * Seats 0 and 2 share x = 352, and seats 1 and 3 share y = 230. seat0SlotPos to seat3SlotPos
     * are these four points moved by (-9, 40); for example, seat1Origin (547, 230) becomes (538,
     * 270).
     */
    public static final Point seat0Origin = new Point(352,340);
    public static final Point seat1Origin = new Point(547,230);
    public static final Point seat2Origin = new Point(352,185);
    public static final Point seat3Origin = new Point(153,230);


    /**
     * Same values as handCardRect, held as a separate object.
     */
    public static final Rect bigCardRect = new Rect(0, 0, 76, 103);
    /**
     * 182 by 78. otherPlayerFramePoints holds three positions, all at y = 0.
     */
    public static final Rect playerFrameRect = new Rect(0, 0, 182, 78);
    public static final Rect nameBadgeRect = new Rect(0, 0, 162, 19);


    public static final Point [] otherPlayerFramePoints = {
            new Point(620,0),
            new Point(177,0),
            new Point(0,0)
    };

    /**
     * nameBadgeRect is 162 by 19, so a badge at this point ends at y = 480. That is the bottom
     * edge of the play button rects and the height of scoreBoardRect.
     */
    public static final Point nameBadgePos = new Point(0,461);
    /**
     * nameTextRect and pointTextRect are both 76 by 14 on the same rows. pointTextRect starts at x
     * = 81, where nameTextRect ends, so both fit inside the 162-wide badge.
     */
    public static final Rect nameTextRect = new Rect(5, 3, 81, 17);
    /**
     * Both text rects lie within the 182 by 78 playerFrameRect.
     */
    public static final Rect otherNameTextRect = new Rect(31, 11, 165, 24);
    public static final Rect pointTextRect = new Rect(81, 3, 157, 17);
    public static final Rect otherPointTextRect = new Rect(44, 31, 164, 42);
    /**
     * 12 by 12.
     */
    public static final Rect tierIconRect = new Rect(66, 156, 78, 168);
    public static final Point point30 = new Point(435,537);
    public static final Point tierIconOffset = new Point(66,52);
    public static final Rect avatarRect = new Rect(0, 0, 22, 30);
    public static final Point point32 = new Point(316,562);
    public static final Point avatarOffset = new Point(12,30);
    public static final Rect seatNumberRect = new Rect(66, 168, 83, 185);
    public static final Point point34 = new Point(320,535);
    public static final Point seatNumberOffset = new Point(9,8);
    /**
     * hostMarkRect and bankerMarkRect are both 31 by 30 and sit side by side in the source, at x 0
     * and 32. point38 is 31 right of point36, and bankerMarkHostOffset is 31 right of
     * hostMarkOffset (118 - 87), so the marks stay one width apart in either form.
     */
    public static final Rect hostMarkRect = new Rect(0, 210, 31, 240);
    public static final Point point36 = new Point(340,530);
    public static final Point hostMarkOffset = new Point(87,46);
    public static final Rect bankerMarkRect = new Rect(32, 210, 63, 240);
    public static final Point point38 = new Point(371,530);
    public static final Point bankerMarkHostOffset = new Point(118,46);
    /**
     * 24 by 12.
     */
    public static final Rect selectMarkRect = new Rect(66, 0, 90, 12);
    public static final Point point40 = new Point(452,537);
    public static final Point point41 = new Point(39,52);
    /**
     * selfMarkRect is 340 by 36 and otherMarkRect is 97 by 35.
     */
    public static final Rect selfMarkRect = new Rect(0, 0, 340, 36);


    public static final Rect otherMarkRect = new Rect(0, 0, 97, 35);
    public static final Point selfMarkPoint = new Point(230,326);
    public static final Point otherMarkOffset = new Point(84,72);
    /**
     * 25 by 22, the same size as rect83.
     */
    public static final Rect readyMarkRect = new Rect(90, 156, 115, 178);
    public static final Point point44 = new Point(283,574);
    public static final Point readyMarkOffset = new Point(149,50);
    /**
     * 31 by 30.
     */
    public static final Rect selectMarkFramesRect = new Rect(427, 168, 458, 198);
    /**
     * endBannerRect and startBannerRect are both 261 by 66, stacked at rows 0 and 67. Their points
     * hold the same value, (270, 250), as separate objects.
     */
    public static final Rect endBannerRect = new Rect(221, 0, 482, 66);
    public static final Point endBannerPoint = new Point(270,250);
    public static final Rect startBannerRect = new Rect(221, 67, 482, 133);
    public static final Point startBannerPoint = new Point(270,250);

    /**
     * 269 by 123. The first three monstersAndThreePoints entries are seat0Origin, seat1Origin and
     * seat2Origin moved by (-89, 8). The fourth is seat3Origin moved by (-85, 8).
     */
    public static final Rect monstersAndThreeRect = new Rect(0, 0, 269, 123);

    public static final Point [] monstersAndThreePoints = {
            new Point(263,348),
            new Point(458,238),
            new Point(263,193),
            new Point(68,238)
    };


    /**
     * A 4 by 4 grid read as [row][column]. Every diagonal entry, where row equals column, is
     * Rect(0, 0, 0, 0), which has zero width and height. Two value pairs repeat as separate
     * objects: [1][0] with [2][3], and [2][1] with [3][0]. Source x runs up to 1024 and y up to
     * 1684.
     */
    public static final Rect[][] rectGrid01 = {
        {
                new Rect(0, 0, 0, 0),
                new Rect(305, 0, 609, 181),
                new Rect(856, 0, 1024, 313),
                new Rect(0, 0, 304, 181)
        },
        {
                new Rect(279, 1354, 548, 1519),
                new Rect(0, 0, 0, 0),
                new Rect(0, 1386, 268, 1543),
                new Rect(727, 1253, 1024, 1339)
        },
        {
                new Rect(721, 0, 855, 206),
                new Rect(0, 725, 269, 890),
                new Rect(0, 0, 0, 0),
                new Rect(279, 1354, 548, 1519)
        },
        {
                new Rect(0, 725, 269, 890),
                new Rect(727, 1598, 1024, 1684),
                new Rect(270,725,548,882),
                new Rect(0, 0, 0, 0)
        }
    };

    /**
     * Same 4 by 4 shape as rectGrid01. Every diagonal entry is (0, 0), matching the zero-size
     * rects there, so one index pair reads one rect and one point.
     */
    public static final Point[][] pointGrid01 = {
        {
                new Point(0,0),
                new Point(327,303),
                new Point(273,180),
                new Point(174,303)
        },
        {
                new Point(531,200),
                new Point(0,0),
                new Point(518,183),
                new Point(471,223)
        },
        {
                new Point(354,79),
                new Point(339,54),
                new Point(0,0),
                new Point(196,54)
        },
        {
                new Point(1,200),
                new Point(37,223),
                new Point(5,183),
                new Point(0,0)
        }
    };

    /**
     * rect58 is 118 by 103 and rect59 is 63 by 61. Both end at x = 855.
     */
    public static final Rect rect58 = new Rect(737, 825, 855, 928);
    public static final Rect rect59 = new Rect(792, 929, 855, 990);
    /**
     * 694 by 364.
     */
    public static final Rect homeRunRect = new Rect(0, 0, 694, 364);
    public static final Point homeRunPos = new Point(42,37);


    /**
     * Eleven entries, matching rowHandFrameCounts one for one. Indexes 0 to 3 and 5 to 7 are 172 by 47
     * strips stacked every 48 rows: 0, 48, 96, 144, then 192, 240, 288. Indexes 4, 8, 9 and 10
     * each start at the origin with their own sizes.
     */
    public static final Rect [] rowHandFrameRects = {
        new Rect(0,0,172,47),
        new Rect(0,48,172,95),
        new Rect(0,96,172,143),
        new Rect(0,144,172,191),
        new Rect(0,0,226,86),
        new Rect(0,192,172,239),
        new Rect(0,240,172,287),
        new Rect(0,288,172,335),
        new Rect(0,0,329,96),
        new Rect(0,0,184,97),
        new Rect(0,0,193,103)
    };

    /**
     * One value per rowHandFrameRects entry: 1 for each 172-wide strip, and 6, 8, 6, 7 for indexes 4, 8,
     * 9 and 10.
     */
    public static final int [] rowHandFrameCounts = {
            1,1,1,1,
            6,
            1,1,1,
            8,6,7
    };

    /**
     * Thirteen equal 345 by 98 rectangles, each a separate object, matching specialHandFrameCounts in length.
     */
    public static final Rect [] specialHandFrameRects = {
            new Rect(0,0,345,98),
            new Rect(0,0,345,98),
            new Rect(0,0,345,98),
            new Rect(0,0,345,98),
            new Rect(0,0,345,98),
            new Rect(0,0,345,98),
            new Rect(0,0,345,98),
            new Rect(0,0,345,98),
            new Rect(0,0,345,98),
            new Rect(0,0,345,98),
            new Rect(0,0,345,98),
            new Rect(0,0,345,98),
            new Rect(0,0,345,98)
    }    ;

    /**
     * All thirteen entries are 6.
     */
    public static final int [] specialHandFrameCounts = {
            6,
            6,
            6,
            6,
            6,
            6,
            6,
            6,
            6,
            6,
            6,
            6,
            6
    };

    /**
     * 710 by 196.
     */
    public static final Rect overlayBackRect = new Rect(0, 0, 710, 196);
    /**
     * 134 by 33.
     */
    public static final Rect emptySlotRect = new Rect(343, 134, 477, 167);
    public static final Point seat0SlotPos = new Point(343,380);
    public static final Point seat1SlotPos = new Point(538,270);
    public static final Point seat2SlotPos = new Point(343,225);
    public static final Point seat3SlotPos = new Point(144,270);
    public static final Point totalScorePos = new Point(250,400);

    /**
     * digitCellRect, positiveDigitsRect and negativeDigitsRect are all 20 by 24. The last two hold
     * the same values, and plusSignRect holds the same values as digitCellRect, each as its own
     * object. minusSignRect is the next 20-wide cell, at x = 20.
     */
    public static final Rect digitCellRect = new Rect(0, 0, 20, 24);
    public static final Rect positiveDigitsRect = new Rect(0, 25, 20, 49);
    public static final Rect minusSignRect = new Rect(20, 0, 40, 24);
    public static final Rect negativeDigitsRect = new Rect(0, 25, 20, 49);
    public static final Rect plusSignRect = new Rect(0, 0, 20, 24);
    /**
     * 645 by 480. scoreBoardPos puts its left edge at x = 77.
     */
    public static final Rect scoreBoardRect = new Rect(0, 0, 645, 480);
    public static final Point scoreBoardPos = new Point(77,0);
    /**
     * Four x offsets 124 apart, which is 3 more than the 121-wide nameBoxRect. Boxes placed at
     * them therefore leave a 3-pixel gap.
     */
    public static final int [] nameOffsetsX = {
      113,
      237,
      361,
      485
    };
    public static final Rect nameBoxRect = new Rect(0, 0, 121, 29);
    /**
     * 85 by 20.
     */
    public static final Rect rect70 = new Rect(0, 50, 85, 70);
    public static final int [] rowOffsets = {
            2,
            3,
            3
    };


    /**
     * Two 115 by 141 frames side by side, the second starting at x = 116.
     */
    public static final Rect bombFirstFrameRect = new Rect(0, 0, 115, 141);
    public static final Rect bombSecondFrameRect = new Rect(116, 0, 231, 141);

    public static final Point timerPos = new Point(665,320);
    /**
     * Each delay is twice the one before.
     */
    public static final int [] bombFrameDelays = {
        100,200,400
    };

    /**
     * timerDigitRectAlt is 36 by 41 and timerDigitRect is 34 by 37.
     */
    public static final Rect timerDigitRectAlt = new Rect(232, 0, 268, 41);
    public static final Rect timerDigitRect = new Rect(269, 0, 303, 37);
    public static final Point timerDigitOffsetAlt = new Point(32,67);
    public static final Point timerDigitOffset = new Point(33,69);
    public static final Point singleTimerDigitOffsetAlt = new Point(34,68);
    public static final Point singleTimerDigitOffset = new Point(31,66);

    /**
     * In each tens and ones pair, the ones offset x equals the tens offset x plus the tens width,
     * so the two digits touch. That gives 31 + 22 = 53 for the Alt pair and 32 + 21 = 53 for the
     * plain pair.
     */
    public static final Rect timerTensRectAlt = new Rect(304, 0, 326, 29);
    public static final Point timerTensOffsetAlt = new Point(31,74);
    public static final Rect timerOnesRectAlt = new Rect(327, 0, 349, 29);
    public static final Point timerOnesOffsetAlt = new Point(53,74);
    public static final Rect timerTensRect = new Rect(350, 0, 371, 25);
    public static final Point timerTensOffset = new Point(32,76);
    public static final Rect timerOnesRect = new Rect(372, 0, 393, 25);
    public static final Point timerOnesOffset = new Point(53,76);

    /**
     * The single timer pairs follow the same rule: 28 + 24 = 52 for the Alt pair and 32 + 24 = 56
     * for the plain pair. Their tens cells are 24 wide and their ones cells 23 wide, all 35 tall.
     */
    public static final Rect singleTimerTensRectAlt = new Rect(443, 0, 467, 35);
    public static final Point singleTimerTensOffsetAlt = new Point(28,69);
    public static final Rect singleTimerOnesRectAlt = new Rect(468, 0, 491, 35);
    public static final Point singleTimerOnesOffsetAlt = new Point(52,69);
    public static final Rect singleTimerTensRect = new Rect(394, 0, 418, 35);
    public static final Point singleTimerTensOffset = new Point(32,71);
    public static final Rect singleTimerOnesRect = new Rect(419, 0, 442, 35);
    public static final Point singleTimerOnesOffset = new Point(56,71);
    /**
     * 25 by 22.
     */
    public static final Rect rect83 = new Rect(82, 103, 107, 125);
    public static final Point point68 = new Point(405,533);
    /**
     * autoPlayRect0 and autoPlayRect2 are both 40 by 71, and their positions share y = 267.
     * autoPlayRect1 is 41 by 51.
     */
    public static final Rect autoPlayRect0 = new Rect(41, 0, 81, 71);
    public static final Point autoPlayPos0 = new Point(728,267);
    public static final Rect autoPlayRect1 = new Rect(82, 0, 123, 51);
    public static final Point autoPlayPos1 = new Point(323,113);
    public static final Rect autoPlayRect2 = new Rect(0, 0, 40, 71);
    public static final Point autoPlayPos2 = new Point(34,267);

    /**
     * Buttons 0 to 6 each have three 55 by 36 frames at rows 0, 36 and 108, so the 72 to 108 band
     * is skipped. The frame arrays step 56 in x (0, 56, 112 ... 392). Each matching playButtonRect
     * sits on rows 444 to 480, is 55 wide and steps 57 in x: 55, 112, 169 ... 454.
     */
    public static final Rect [] playButtonFrames0 = {
        new Rect(0,0,55,36),
        new Rect(0,36,55,72),
        new Rect(0,108,55,144)
    };
    public static final Rect playButtonRect0 = new Rect(55, 444, 110, 480);

    public static final Rect [] playButtonFrames1 = {
        new Rect(56,0,111,36),
        new Rect(56,36,111,72),
        new Rect(56,108,111,144)
    };
    public static final Rect playButtonRect1 = new Rect(112, 444, 167, 480);

    public static final Rect [] playButtonFrames2 = {
            new Rect(112,0,167,36),
            new Rect(112,36,167,72),
            new Rect(112,108,167,144)
    };
    public static final Rect playButtonRect2 = new Rect(169, 444, 224, 480);

    public static final Rect [] playButtonFrames3 = {
            new Rect(168,0,223,36),
            new Rect(168,36,223,72),
            new Rect(168,108,223,144)
    };
    public static final Rect playButtonRect3 = new Rect(226, 444, 281, 480);

    public static final Rect [] playButtonFrames4 = {
            new Rect(224,0,279,36),
            new Rect(224,36,279,72),
            new Rect(224,108,279,144)
    };
    public static final Rect playButtonRect4 = new Rect(283, 444, 338, 480);

    public static final Rect [] playButtonFrames5 = {
            new Rect(280,0,335,36),
            new Rect(280,36,335,72),
            new Rect(280,108,335,144)
    };
    public static final Rect playButtonRect5 = new Rect(340, 444, 395, 480);

    public static final Rect [] playButtonFrames6 = {
            new Rect(336,0,391,36),
            new Rect(336,36,391,72),
            new Rect(336,108,391,144)
    };

    public static final Rect playButtonRect6 = new Rect(397, 444, 452, 480);
    public static final Rect [] playButtonFrames7 = {
            new Rect(392,0,466,36),
            new Rect(392,36,466,72),
            new Rect(392,108,466,144)
    };

    /**
     * 74 wide, matching playButtonFrames7.
     */
    public static final Rect playButtonRect7 = new Rect(454, 444, 528, 480);

    /**
     * 139 by 221 at moundPanelPos, so it covers y 100 to 321. moundButtonRect2 ends at y = 299,
     * inside it.
     */
    public static final Rect moundPanelRect = new Rect(0, 0, 139, 221);
    public static final Point moundPanelPos = new Point(0,100);
    /**
     * Each set of three 103 by 50 frames sits at rows 0, 50 and 150, skipping 100 to 150. The
     * three sets start at x = 0, 104 and 208.
     */
    public static final Rect [] moundButtonFrames0 = {
        new Rect(0,0,103,50),
        new Rect(0,50,103,100),
        new Rect(0,150,103,200)
    };

    /**
     * Derived from moundPanelPos and the size of moundButtonFrames0[0], 103 by 50, giving Rect(18, 119, 121,
     * 169). Static fields initialise in the order written, so this line must stay below both of
     * those fields.
     */
    public static final Rect moundButtonRect0 = new Rect(moundPanelPos.x + 18, moundPanelPos.y + 19, moundPanelPos.x + 18 + moundButtonFrames0[0].width(), moundPanelPos.y + 19 + moundButtonFrames0[0].height());


    public static final Rect [] moundButtonFrames1 = {
            new Rect(104,0,207,50),
            new Rect(104,50,207,100),
            new Rect(104,150,207,200)
    };

    /**
     * Same pattern with a y offset of 84 and moundButtonFrames1[0] (103 by 50), giving Rect(18, 184, 121,
     * 234). It must stay below both inputs.
     */
    public static final Rect moundButtonRect1 = new Rect(moundPanelPos.x + 18, moundPanelPos.y + 84, moundPanelPos.x + 18 + moundButtonFrames1[0].width(), moundPanelPos.y + 84 + moundButtonFrames1[0].height());

    public static final Rect [] moundButtonFrames2 = {
            new Rect(208,0,311,50),
            new Rect(208,50,311,100),
            new Rect(208,150,311,200)
    };

    /**
     * Y offset 149 with moundButtonFrames2[0] (103 by 50), giving Rect(18, 249, 121, 299). It must stay
     * below both inputs.
     */
    public static final Rect moundButtonRect2 = new Rect(moundPanelPos.x + 18, moundPanelPos.y + 149, moundPanelPos.x + 18 + moundButtonFrames2[0].width(), moundPanelPos.y + 149 + moundButtonFrames2[0].height());

    /**
     * moundExtraFrames0, 16 and 17 hold the same values as distinct objects. moundExtraFrames3 keeps the 70 by
     * 27 cell size but moves to x = 237. Rows are 201, 228 and 282, so the band from 255 to 282 is
     * skipped.
     */
    public static final Rect [] moundExtraFrames0 = {
            new Rect(166,201,236,228),
            new Rect(166,228,236,255),
            new Rect(166,282,236,309)
    };
    /**
     * moundExtraRect0 to moundExtraRect3 are each 70 by 27, the cell size of the extra frames.
     * They sit at x 200, 187, 174, 174 and y 193, 228, 263, 293.
     */
    public static final Rect moundExtraRect0 = new Rect(200, 193, 270, 220);

    public static final Rect [] moundExtraFrames1 = {
            new Rect(166,201,236,228),
            new Rect(166,228,236,255),
            new Rect(166,282,236,309)
    };
    public static final Rect moundExtraRect1 = new Rect(187, 228, 257, 255);

    public static final Rect [] moundExtraFrames2 = {
            new Rect(166,201,236,228),
            new Rect(166,228,236,255),
            new Rect(166,282,236,309)
    };
    public static final Rect moundExtraRect2 = new Rect(174, 263, 244, 290);

    public static final Rect [] moundExtraFrames3 = {
            new Rect(237,201,307,228),
            new Rect(237,228,307,255),
            new Rect(237,282,307,309)
    };
    public static final Rect moundExtraRect3 = new Rect(174, 293, 244, 320);

    /**
     * 322 by 337. rankPanelPos at x = 472 puts its right edge at 794.
     */
    public static final Rect rankPanelRect = new Rect(0, 0, 322, 337);

    /**
     * comboCellRect and comboColumnRect are both 295 wide, and 160 is 4 times 40, so the column is
     * four cells tall. comboDigitRect (74 by 27) starts at row 338, just below the 337-tall
     * rankPanelRect.
     */
    public static final Rect comboCellRect = new Rect(323, 0, 618, 40);
    public static final Rect comboColumnRect = new Rect(0, 0, 295, 160);
    public static final Rect comboDigitRect = new Rect(0, 338, 74, 365);
    /**
     * The three offsets are 97 and then 96 apart.
     */
    public static final int [] comboDigitOffsets = {
        15,112,208
    };
    public static final Point rankPanelPos = new Point(472,4);
    public static final Point suggestButtonOffset = new Point(13,41);
    /**
     * 325 by 47. rankMarkerOffsets holds seven values 41 apart, from 38 to 284.
     */
    public static final Rect rankMarkerRect = new Rect(323, 161, 648, 208);
    public static final int [] rankMarkerOffsets = {38,79,120,161,202,243,284};
    /**
     * The declare, deal, bottom panel and decline frame sets are each three 74 by 36 cells at rows
     * 145, 181 and 253, skipping 217 to 253. Their columns start at x = 75, 0, 150 and 225. Their
     * rects are also 74 by 36, on rows 442 to 478 at x 530 or 605.
     */
    public static final Rect [] specialDeclareButtonFrames = {
            new Rect(75,145,149,181),new Rect(75,181,149,217),new Rect(75,253,149,289)
    };
    /**
     * specialDeclareButtonRect and dealButtonRect share values, as do bottomPanelRect and
     * specialDeclineButtonRect, but each is its own object.
     */
    public static final Rect specialDeclareButtonRect = new Rect(530,442,604,478);
    public static final Rect [] dealButtonFrames = {
            new Rect(0,145,74,181),new Rect(0,181,74,217),new Rect(0,253,74,289)
    };
    public static final Rect dealButtonRect = new Rect(530,442,604,478);
    public static final Rect [] bottomPanelFrames = {
            new Rect(150,145,224,181),new Rect(150,181,224,217),new Rect(150,253,224,289)
    };
    public static final Rect bottomPanelRect = new Rect(605,442,679,478);
    public static final Rect [] specialDeclineButtonFrames = {
            new Rect(225,145,299,181),new Rect(225,181,299,217),new Rect(225,253,299,289)
    };
    public static final Rect specialDeclineButtonRect = new Rect(605,442,679,478);
    /**
     * Three 44 by 53 frames; the second and third hold the same values. chatButtonRect is the same
     * size, and menuButtonRect uses the same column 60 lower.
     */
    public static final Rect [] chatButtonFrames = {
            new Rect(660,0,704,53),
            new Rect(660,146,704,199),
            new Rect(660,146,704,199)
    };
    public static final Rect chatButtonRect = new Rect(756,176,800,229);
    public static final Point point75 = new Point(0,164);
    /**
     * 156 by 83.
     */
    public static final Rect rect113 = new Rect(0,79,156,162);
    public static final Point point76 = new Point(0,365);

    /**
     * 10 by 13.
     */
    public static final Rect rect114 = new Rect(114, 0, 124, 13);

    /**
     * The first three entries are 60 by 13 at rows 375, 391 and 407, 16 apart. The fourth is 32 by
     * 13.
     */
    public static final Rect [] rectArray24 = {
        new Rect(50,375,110,388),
            new Rect(50,391,110,404),
            new Rect(50,407,110,420),
        new Rect(79,423,111,436)
    };

    /**
     * Entries 0 and 2 are 659 by 86, and entries 1 and 3 are 679 by 58. They stack down the source
     * with one-pixel gaps.
     */
    public static final Rect [] chatBubbleRects = {
            new Rect(0,0,659,86),
            new Rect(0,87,679,145),
            new Rect(0,146,659,232),
            new Rect(0,233,679,291)
    };

    /**
     * Four entries, the same count as chatTextOffsets.
     */
    public static final Point [] chatBubblePositions = {
        new Point(70,314),
            new Point(115,40),
            new Point(70,17),
        new Point(6,40)
    };

    /**
     * Four offsets, one per chat bubble; entries 1 and 3 are both 20.
     */
    public static final int [] chatTextOffsets = {5,20,35,20};

    /**
     * The first and third frames hold the same values as separate objects.
     */
    public static final Rect [] menuButtonFrames = {
            new Rect(0,0,44,53),
            new Rect(0,53,44,106),
            new Rect(0, 0, 44, 53)
    };
    public static final Rect menuButtonRect = new Rect(756,236,800,289);
    /**
     * 33 by 20 at batteryPos, so its bottom-right corner is (800, 480).
     */
    public static final Rect batteryLevelRect = new Rect(0, 0, 33, 20);
    public static final Point batteryPos = new Point(767,460);
    /**
     * rect117 and rect118 are both 260 by 68, stacked at rows 0 and 68. point78 and point79 share
     * x = 270 and are 60 apart in y.
     */
    public static final Rect rect117 = new Rect(0, 0, 260, 68);
    public static final Point point78 = new Point(270,180);
    public static final Rect rect118 = new Rect(0, 68, 260, 136);
    public static final Point point79 = new Point(270,240);
    /**
     * 283 by 20, the same height as specialFormLabelRect.
     */
    public static final Rect specialFormConfirmRect = new Rect(0,0,283,20);
    public static final Point specialFormConfirmPos = new Point(258,324);
}
