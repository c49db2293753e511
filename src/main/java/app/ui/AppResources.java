/*
 * Integer resource IDs for this package, grouped by kind into nested holder classes whose private
 * constructors stop them from being instantiated. All fields are public static but not final, so
 * they are not compile-time constants: callers read the current value at run time, and any code
 * can reassign them. Names are declared in text order, so numeric suffixes interleave, e.g.
 * dimen10 follows dimen1, while the values themselves rise with the suffix number. The Styleable
 * arrays hold attribute IDs in ascending order, several equal to Attr fields, and its index fields
 * form runs starting at 0 whose lengths match those arrays one for one.
 */
package app.ui;

public final class AppResources {
    private AppResources() {
    }

    /**
     * Values rise with the suffix; attr12 and attr19 make up styleable1, and attr13 through attr18
     * follow 16842931 in styleable2.
     */
    public static final class Attr {
        public static int attr0 = 2130968631;
        public static int attr1 = 2130968949;
        public static int attr2 = 2130969146;
        public static int attr3 = 2130969148;
        public static int attr4 = 2130969149;
        public static int attr5 = 2130969151;
        public static int attr6 = 2130969152;
        public static int attr7 = 2130969153;
        public static int attr8 = 2130969154;
        public static int attr9 = 2130969156;

        public static int attr10 = 2130969157;

        public static int attr11 = 2130969158;

        public static int attr12 = 2130969261;

        public static int attr13 = 2130969277;
        public static int attr14 = 2130969278;
        public static int attr15 = 2130969279;
        public static int attr16 = 2130969328;
        public static int attr17 = 2130969338;

        public static int attr18 = 2130969339;

        public static int attr19 = 2130969746;

        public static int attr20 = 2130969956;

        private Attr() {
        }
    }

    /**
     * color0 and color1 are adjacent values; color2 and color3 lie further up, apart from each
     * other.
     */
    public static final class Color2 {
        public static int color0 = 2131100590;

        public static int color1 = 2131100591;

        public static int color2 = 2131100633;

        public static int color3 = 2131100647;

        private Color2() {
        }
    }

    /**
     * Read in suffix order, dimen0–dimen6 are consecutive values 2131166051–2131166057 and
     * dimen7–dimen21 are consecutive values 2131166774–2131166788; only the text order mixes the
     * two blocks.
     */
    public static final class Dimen {
        public static int dimen0 = 2131166051;

        public static int dimen1 = 2131166052;

        public static int dimen10 = 2131166777;

        public static int dimen11 = 2131166778;

        public static int dimen12 = 2131166779;

        public static int dimen13 = 2131166780;

        public static int dimen14 = 2131166781;

        public static int dimen15 = 2131166782;

        public static int dimen16 = 2131166783;

        public static int dimen17 = 2131166784;

        public static int dimen18 = 2131166785;

        public static int dimen19 = 2131166786;
        public static int dimen2 = 2131166053;

        public static int dimen20 = 2131166787;

        public static int dimen21 = 2131166788;
        public static int dimen3 = 2131166054;
        public static int dimen4 = 2131166055;
        public static int dimen5 = 2131166056;
        public static int dimen6 = 2131166057;
        public static int dimen7 = 2131166774;
        public static int dimen8 = 2131166775;
        public static int dimen9 = 2131166776;

        private Dimen() {
        }
    }

    /**
     * drawable0–drawable7 are consecutive from 2131231066, drawable8 jumps to 2131231075, one
     * value further, and drawable8–drawable11 are consecutive again.
     */
    public static final class Drawable2 {
        public static int drawable0 = 2131231066;
        public static int drawable1 = 2131231067;
        public static int drawable10 = 2131231077;

        public static int drawable11 = 2131231078;

        public static int drawable2 = 2131231068;
        public static int drawable3 = 2131231069;
        public static int drawable4 = 2131231070;
        public static int drawable5 = 2131231071;
        public static int drawable6 = 2131231072;
        public static int drawable7 = 2131231073;
        public static int drawable8 = 2131231075;
        public static int drawable9 = 2131231076;

        private Drawable2() {
        }
    }

    /**
     * Thirty-six IDs, id0 to id35, whose values rise with the suffix although they are declared in
     * text order, e.g. id9 is 2131362053 and id10 is 2131362086; the gaps between values vary.
     */
    public static final class Id {
        public static int id0 = 2131361861;
        public static int id1 = 2131361863;
        public static int id10 = 2131362086;

        public static int id11 = 2131362099;

        public static int id12 = 2131362144;

        public static int id13 = 2131362146;

        public static int id14 = 2131362163;

        public static int id15 = 2131362169;

        public static int id16 = 2131362184;

        public static int id17 = 2131362190;

        public static int id18 = 2131362191;

        public static int id19 = 2131362280;
        public static int id2 = 2131361864;
        public static int id20 = 2131362281;

        public static int id21 = 2131362283;

        public static int id22 = 2131362284;

        public static int id23 = 2131362285;

        public static int id24 = 2131362353;

        public static int id25 = 2131362356;

        public static int id26 = 2131362357;

        public static int id27 = 2131362433;

        public static int id28 = 2131362475;

        public static int id29 = 2131362476;
        public static int id3 = 2131361871;

        public static int id30 = 2131362477;

        public static int id31 = 2131362480;

        public static int id32 = 2131362481;

        public static int id33 = 2131362502;

        public static int id34 = 2131362503;

        public static int id35 = 2131362509;
        public static int id4 = 2131361872;
        public static int id5 = 2131361891;
        public static int id6 = 2131361908;
        public static int id7 = 2131361910;
        public static int id8 = 2131361958;
        public static int id9 = 2131362053;

        private Id() {
        }
    }

    /**
     * Inside AppResources the simple name Integer means this class, so code here must write
     * java.lang.Integer to reach the boxed type.
     */
    public static final class Integer {
        public static int integer0 = 2131427399;

        private Integer() {
        }
    }

    /**
     * Six IDs in three adjacent pairs, e.g. layout0 and layout1 are 2131558549 and 2131558550.
     */
    public static final class Layout {
        public static int layout0 = 2131558549;
        public static int layout1 = 2131558550;
        public static int layout2 = 2131558557;
        public static int layout3 = 2131558558;
        public static int layout4 = 2131558562;
        public static int layout5 = 2131558563;

        private Layout() {
        }
    }

    public static final class Plurals {
        public static int plurals0 = 2131952093;

        private Plurals() {
        }
    }

    /**
     * string0–string4 lie close together, string5 and string6 are adjacent, and string7 stands
     * alone.
     */
    public static final class StringRes {
        public static int string0 = 2132017676;
        public static int string1 = 2132017677;
        public static int string2 = 2132017679;
        public static int string3 = 2132017682;
        public static int string4 = 2132017684;

        public static int string5 = 2132018064;

        public static int string6 = 2132018065;

        public static int string7 = 2132018374;

        private StringRes() {
        }
    }

    /**
     * Read in suffix order, the index fields form runs that restart at 0: index0–index4,
     * index5–index6, index7–index13, index14–index21, index22–index31, index32–index43 and
     * index44–index45. Their lengths, 5, 2, 7, 8, 10, 12 and 2, equal the lengths of styleable0
     * through styleable6 in turn, so each run has one value per entry of one array; adding an
     * entry to an array means adding a field to its run.
     */
    public static final class Styleable {
        /**
         * Has no initializer, so it holds the default 0, as do index5, index7, index14, index22,
         * index32 and index44, each starting a run.
         */
        public static int index0;
        public static int index1 = 1;
        public static int index10 = 3;

        public static int index11 = 4;

        public static int index12 = 5;

        public static int index13 = 6;

        public static int index14;

        public static int index15 = 1;

        public static int index16 = 2;

        public static int index17 = 3;

        public static int index18 = 4;

        public static int index19 = 5;
        public static int index2 = 2;
        public static int index20 = 6;

        public static int index21 = 7;
        public static int index22;
        public static int index23 = 1;
        public static int index24 = 2;

        public static int index25 = 3;

        public static int index26 = 4;

        public static int index27 = 5;

        public static int index28 = 6;

        public static int index29 = 7;
        public static int index3 = 3;

        public static int index30 = 8;

        public static int index31 = 9;

        public static int index32;

        public static int index33 = 1;

        public static int index34 = 2;

        public static int index35 = 3;

        public static int index36 = 4;

        public static int index37 = 5;

        public static int index38 = 6;

        public static int index39 = 7;
        public static int index4 = 4;

        public static int index40 = 8;

        public static int index41 = 9;

        public static int index42 = 10;

        public static int index43 = 11;

        public static int index44;

        public static int index45 = 1;
        public static int index5;
        public static int index6 = 1;
        public static int index7;
        public static int index8 = 1;

        public static int index9 = 2;

        /**
         * Five entries, matching the run index0–index4; ends with attr0's value and 2130969262,
         * which has no Attr field here.
         */
        public static int[] styleable0 = {16843173, 16843551, 16844359, 2130968631, 2130969262};

        /**
         * Exactly the values of attr12 and attr19, in that order, matching the two-field run
         * index5–index6.
         */
        public static int[] styleable1 = {2130969261, 2130969746};

        /**
         * 16842931, then the values of attr13 through attr18, seven entries for the run
         * index7–index13.
         */
        public static int[] styleable2 = {16842931, 2130969277, 2130969278, 2130969279, 2130969328, 2130969338,
                2130969339};

        /**
         * Values of attr3 to attr8, with 2130969150 and 2130969155, which have no Attr field,
         * placed between them in ascending order; eight entries for index14–index21.
         */
        public static int[] styleable3 = {2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153,
                2130969154, 2130969155};

        /**
         * Five smaller values, then those of attr2, attr9, attr10, attr11 and attr20; ten entries
         * for index22–index31.
         */
        public static int[] styleable4 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969146, 2130969156,
                2130969157, 2130969158, 2130969956};

        /**
         * All twelve entries are smaller than any Attr value here, so none matches a field; its
         * run is index32–index43.
         */
        public static int[] styleable5 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};

        /**
         * Its first value, 16843173, is also the first entry of styleable0.
         */
        public static int[] styleable6 = {16843173, 16844052};

        private Styleable() {
        }
    }
}
