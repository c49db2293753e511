/*
 * Groups hard-coded Android resource identifiers for the in-app module into nested holders for
 * drawables, a styleable array, attributes and a theme style. The fields are public static but not
 * final, so any code can reassign them at runtime and later readers see the last value written.
 * Each holder, like the outer class, has a private constructor, so they are reached only through
 * their static fields.
 */
package com.moengage.inapp;

public final class InAppResources {

    private InAppResources() {
    }

    public static final class DrawableResources {

        public static int drawableOne = 2131230990;
        public static int drawableTwo = 2131230991;
        public static int drawableThree = 2131230992;
        public static int drawableFour = 2131230993;
        public static int drawableFive = 2131230994;
        public static int drawableSix = 2131230995;
        public static int drawableSeven = 2131230996;

        private DrawableResources() {
        }
    }

    public static final class ArrayResources {
        /**
         * The single entry equals StyleResources.themeStyle, so the array and that field start out
         * holding the same identifier.
         */
        public static int[] styleIds = {
                2130969729
        };

        /**
         * Has no initializer, so it starts at zero, which indexes the only element of styleIds.
         */
        public static int styleIndex;

        private ArrayResources() {
        }
    }

    public static final class AttrResources {

        public static int attrOne = 2130772002;
        public static int attrTwo = 2130772004;
        public static int attrThree = 2130772005;
        public static int attrFour = 2130772006;
        public static int attrFive = 2130772050;
        public static int attrSix = 2130772051;
        public static int attrSeven = 2130772052;
        public static int attrEight = 2130772053;
        public static int attrNine = 2130772054;
        public static int attrTen = 2130772055;
        public static int attrEleven = 2130772056;
        public static int attrTwelve = 2130772057;

        private AttrResources() {
        }
    }

    public static final class StyleResources {

        public static int themeStyle = 2130969729;

        private StyleResources() {
        }
    }

}
