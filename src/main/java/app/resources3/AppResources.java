/*
 * Integer resource IDs grouped by kind into nested holder classes, each with a private constructor
 * so none is instantiated. The fields are public static but not final, so they are not
 * compile-time constants: callers read the current value at run time instead of inlining it.
 * Styleable holds one ascending ID array and the index fields index0 to index12, which run 0 to
 * 12, one for each of the array's 13 entries.
 */
package app.resources3;

public final class AppResources {

    private AppResources() {
    }

    /**
     * attr0–attr6 and attr7–attr11 form two nearly consecutive value blocks; every one except
     * attr6 reappears in styleable0.
     */
    public static final class Attr {
        public static int attr0 = 2130968755;
        public static int attr1 = 2130968756;
        public static int attr2 = 2130968757;
        public static int attr3 = 2130968759;
        public static int attr4 = 2130968760;
        public static int attr5 = 2130968761;
        public static int attr6 = 2130968762;

        public static int attr7 = 2130968939;
        public static int attr8 = 2130968940;
        public static int attr9 = 2130968942;
        public static int attr10 = 2130968943;
        public static int attr11 = 2130968945;

        private Attr() {
        }
    }

    public static final class Color2 {
        public static int color0 = 2131099725;
        public static int color1 = 2131099726;
        public static int color2 = 2131099727;
        public static int color3 = 2131099728;

        private Color2() {
        }
    }

    public static final class Dimen {
        public static int dimen0 = 2131166031;
        public static int dimen1 = 2131166032;
        public static int dimen2 = 2131166033;

        private Dimen() {
        }
    }

    /**
     * text0 stands apart, while text1 to text3 are consecutive values.
     */
    public static final class Text2 {
        public static int text0 = 2132017174;

        public static int text1 = 2132017448;

        public static int text2 = 2132017449;

        public static int text3 = 2132017450;

        private Text2() {
        }
    }

    public static final class Styleable {
        /**
         * Has no initializer, so it takes the default 0, which starts the 0–12 sequence.
         */
        public static int index0;

        public static int index1 = 1;

        public static int index2 = 2;

        public static int index3 = 3;

        public static int index4 = 4;

        public static int index5 = 5;

        public static int index6 = 6;

        public static int index7 = 7;

        public static int index8 = 8;

        public static int index9 = 9;

        public static int index10 = 10;

        public static int index11 = 11;

        public static int index12 = 12;

        /**
         * Two smaller values first, then the values of attr0–attr5 and attr7–attr11 in ascending
         * order; attr6's value, 2130968762, is not included.
         */
        public static int[] styleable0 = {16843071, 16843072, 2130968755, 2130968756, 2130968757, 2130968759,
                2130968760, 2130968761, 2130968939, 2130968940, 2130968942, 2130968943, 2130968945};

        private Styleable() {
        }
    }
}
