/*
 * Integer resource IDs grouped by kind into nested tables (attributes, colors, dimensions,
 * drawables, views, layouts, menus, strings, styles), laid out like an Android R class. Each table
 * holds only public static fields, and each scalar table's values fall in their own range, rising
 * from AttrIds through StyleIds, so no value repeats between them. StyleableIds links them: its
 * arrays list attribute IDs, several of which equal AttrIds fields, and its index fields give
 * positions inside those arrays.
 */
package app.resources5;

public final class ResourceIds {
    /**
     * The private constructor means the holder cannot be instantiated from outside; only its
     * nested tables are used.
     */
    private ResourceIds() {}

    /**
     * Every AttrIds value also appears in a StyleableIds array: attrId1 is attrSet1[3], attrId3 to
     * attrId8 fill attrSet2 except positions 2 and 7, and attrId2 plus attrId9 to attrId12 are
     * attrSet3[5] through attrSet3[9].
     */
    public static final class AttrIds {
        private AttrIds() {}

        /**
         * Fields here and in every table are static but not final, so they are not constant
         * expressions: they cannot be switch case labels and can be reassigned at run time.
         */
        public static int attrId1 = 2130968631;
        public static int attrId2 = 2130969146;
        public static int attrId3 = 2130969148;
        public static int attrId4 = 2130969149;
        public static int attrId5 = 2130969151;
        public static int attrId6 = 2130969152;
        public static int attrId7 = 2130969153;
        public static int attrId8 = 2130969154;
        public static int attrId9 = 2130969156;
        public static int attrId10 = 2130969157;
        public static int attrId11 = 2130969158;
        public static int attrId12 = 2130969956;
    }

    public static final class ColorIds {
        private ColorIds() {}

        public static int colorId1 = 2131100590;
        public static int colorId2 = 2131100591;
        public static int colorId3 = 2131100633;
        public static int colorId4 = 2131100647;
    }

    public static final class DimenIds {
        private DimenIds() {}

        /**
         * Two runs that step by one: dimenId1 to dimenId7 hold 2131166051 to 2131166057, and
         * dimenId8 to dimenId22 hold 2131166774 to 2131166788.
         */
        public static int dimenId1 = 2131166051;
        public static int dimenId2 = 2131166052;
        public static int dimenId3 = 2131166053;
        public static int dimenId4 = 2131166054;
        public static int dimenId5 = 2131166055;
        public static int dimenId6 = 2131166056;
        public static int dimenId7 = 2131166057;
        public static int dimenId8 = 2131166774;
        public static int dimenId9 = 2131166775;
        public static int dimenId10 = 2131166776;
        public static int dimenId11 = 2131166777;
        public static int dimenId12 = 2131166778;
        public static int dimenId13 = 2131166779;
        public static int dimenId14 = 2131166780;
        public static int dimenId15 = 2131166781;
        public static int dimenId16 = 2131166782;
        public static int dimenId17 = 2131166783;
        public static int dimenId18 = 2131166784;
        public static int dimenId19 = 2131166785;
        public static int dimenId20 = 2131166786;
        public static int dimenId21 = 2131166787;
        public static int dimenId22 = 2131166788;
    }

    public static final class DrawableIds {
        private DrawableIds() {}

        /**
         * The run skips 2131231074 between drawableId8 and drawableId9, so a value is not the
         * first value plus the suffix.
         */
        public static int drawableId1 = 2131231066;
        public static int drawableId2 = 2131231067;
        public static int drawableId3 = 2131231068;
        public static int drawableId4 = 2131231069;
        public static int drawableId5 = 2131231070;
        public static int drawableId6 = 2131231071;
        public static int drawableId7 = 2131231072;
        public static int drawableId8 = 2131231073;
        public static int drawableId9 = 2131231075;
        public static int drawableId10 = 2131231076;
        public static int drawableId11 = 2131231077;
        public static int drawableId12 = 2131231078;
    }

    public static final class ViewIds {
        private ViewIds() {}

        /**
         * Declaration order does not follow the suffix: viewId27 and viewId28 hold the two largest
         * values yet come first.
         */
        public static int viewId27 = 2131362502;
        public static int viewId28 = 2131362503;
        public static int viewId1 = 2131361861;
        public static int viewId2 = 2131361863;
        public static int viewId3 = 2131361864;
        public static int viewId4 = 2131361871;
        public static int viewId5 = 2131361872;
        public static int viewId6 = 2131361891;
        public static int viewId7 = 2131361908;
        public static int viewId8 = 2131361958;
        public static int viewId9 = 2131362086;
        public static int viewId10 = 2131362144;
        public static int viewId11 = 2131362146;
        public static int viewId12 = 2131362163;
        public static int viewId13 = 2131362169;
        public static int viewId14 = 2131362190;
        public static int viewId15 = 2131362191;
        public static int viewId16 = 2131362281;
        public static int viewId17 = 2131362283;
        public static int viewId18 = 2131362284;
        public static int viewId19 = 2131362285;
        public static int viewId20 = 2131362356;
        public static int viewId21 = 2131362357;
        public static int viewId22 = 2131362475;
        public static int viewId23 = 2131362476;
        public static int viewId24 = 2131362477;
        public static int viewId25 = 2131362480;
        public static int viewId26 = 2131362481;
    }

    public static final class LayoutIds {
        private LayoutIds() {}

        public static int layoutId1 = 2131427399;
    }

    public static final class MenuIds {
        private MenuIds() {}

        public static int menuId1 = 2131558549;
        public static int menuId2 = 2131558550;
        public static int menuId3 = 2131558557;
        public static int menuId4 = 2131558558;
        public static int menuId5 = 2131558562;
        public static int menuId6 = 2131558563;
    }

    public static final class StringIds {
        private StringIds() {}

        public static int stringId1 = 2131952093;
    }

    public static final class StyleIds {
        private StyleIds() {}

        public static int styleId1 = 2132017676;
        public static int styleId2 = 2132017677;
        public static int styleId3 = 2132017679;
        public static int styleId4 = 2132017682;
        public static int styleId5 = 2132017684;
        public static int styleId6 = 2132018064;
        public static int styleId7 = 2132018065;
    }

    /**
     * Each attrSetN array lists attribute IDs in ascending order, and each attrSetNIndexK field
     * holds K, a position in attrSetN. If an array gains, loses or reorders entries, its index
     * fields must be renumbered to match.
     */
    public static final class StyleableIds {
        private StyleableIds() {}

        /**
         * Its first value also starts attrSet5, and attrSet1[4] has no matching AttrIds field.
         */
        public static int[] attrSet1 = { 16843173, 16843551, 16844359,
                2130968631, 2130969262 };

        /**
         * With no initializer it takes the default int 0, so it selects attrSet4[0], 16843165; the
         * same holds for every Index0 field.
         */
        public static int attrSet4Index0;
        public static int attrSet4Index1 = 1;
        public static int attrSet4Index2 = 2;
        public static int attrSet4Index3 = 3;
        public static int attrSet4Index4 = 4;
        public static int attrSet4Index5 = 5;
        public static int attrSet4Index6 = 6;
        public static int attrSet4Index7 = 7;
        public static int attrSet4Index8 = 8;
        public static int attrSet4Index9 = 9;
        public static int attrSet4Index10 = 10;
        /**
         * attrSet4 has twelve entries, so Index0 to Index11 cover it exactly, and 11 is its last
         * valid position.
         */
        public static int attrSet4Index11 = 11;

        /**
         * Eight entries, matched by attrSet2Index0 through attrSet2Index7; the trailing comma adds
         * no element.
         */
        public static int[] attrSet2 = {  2130969148,
                2130969149,  2130969150,
                2130969151,  2130969152,
                2130969153,  2130969154,
                2130969155, };

        /**
         * Declared apart from attrSet5Index0, but each field is set on its own, so placement does
         * not matter; it selects attrSet5[1], 16844052.
         */
        public static int attrSet5Index1 = 1;

        /**
         * Ten entries, indexed by attrSet3Index0 through attrSet3Index9, with the five smaller
         * values before the AttrIds values.
         */
        public static int[] attrSet3 = {  16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969146,
                2130969156,
                2130969157,
                2130969158,  2130969956, };

        /**
         * Example: attrSet1Index3 is 3, and attrSet1[3] is 2130968631, the same value as
         * AttrIds.attrId1.
         */
        public static int attrSet1Index0;
        public static int attrSet1Index1 = 1;
        public static int attrSet1Index2 = 2;
        public static int attrSet1Index3 = 3;
        public static int attrSet1Index4 = 4;
        public static int attrSet2Index0;
        public static int attrSet2Index1 = 1;
        public static int attrSet2Index2 = 2;
        public static int attrSet2Index3 = 3;
        public static int attrSet2Index4 = 4;
        public static int attrSet2Index5 = 5;
        public static int attrSet2Index6 = 6;
        public static int attrSet2Index7 = 7;

        public static int[] attrSet4 = { 16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051, };

        /**
         * Example: attrSet3Index5 selects 2130969146, equal to AttrIds.attrId2.
         */
        public static int attrSet3Index0;
        public static int attrSet3Index1 = 1;
        public static int attrSet3Index2 = 2;
        public static int attrSet3Index3 = 3;
        public static int attrSet3Index4 = 4;
        public static int attrSet3Index5 = 5;
        public static int attrSet3Index6 = 6;
        public static int attrSet3Index7 = 7;
        public static int attrSet3Index8 = 8;
        public static int attrSet3Index9 = 9;

        /**
         * Two entries, covered by attrSet5Index0 and attrSet5Index1.
         */
        public static int[] attrSet5 = {  16843173,
                16844052, };

        public static int attrSet5Index0;
    }
}
