/*
 * Holds integer resource ids in nested holder classes, each with a private constructor so that
 * none is instantiated. Every field is a public static int or int[] that is not final, so code
 * that uses one reads it at run time and the number is not inlined as a compile-time constant.
 * StyleableIds ties the groups together: its arrays reuse numbers declared in AttrIds, and an
 * attribute is found as array[indexField].
 */
package app.res3;

public final class AppResourceIds {

    private AppResourceIds() {
    }

    /**
     * Values ascend in declaration order. All but one reappear inside StyleableIds arrays; for
     * example, attrAlpha is element 3 of styleableArrayA. Changing a value here without changing
     * its array entry leaves the two out of step.
     */
    public static final class AttrIds {
        public static int attrAlpha = 2130968631;
        public static int attrBorderWidth = 2130969104;
        public static int attrCornerRadius = 2130969105;
        public static int attrFadeDuration = 2130969106;
        public static int attrPlaceholder = 2130969107;
        public static int attrProgressBarImage = 2130969108;
        public static int attrRoundingMode = 2130969146;
        /**
         * First element of styleableArrayG, reached through styleableF, which holds 0.
         */
        public static int attrActualImageScale = 2130969148;
        public static int attrOverlayImage = 2130969149;
        public static int attrPressedStateOverlayImage = 2130969151;
        public static int attrRetryImage = 2130969152;
        public static int attrRetryImageScaleType = 2130969153;
        public static int attrFailureImage = 2130969154;
        public static int attrFailureImageScaleType = 2130969156;
        public static int attrProgressBarImageScaleType = 2130969157;
        public static int attrBackgroundImage = 2130969158;
        public static int attrFadeEnabled = 2130969276;
        /**
         * The only AttrIds value that appears in none of the StyleableIds arrays.
         */
        public static int attrViewAspectRatio = 2130969623;
        public static int attrPlaceholderScaleType = 2130969631;
        public static int attrRoundAsCircle = 2130969712;
        public static int attrRoundedCornerRadius = 2130969727;
        /**
         * Last element of styleableArrayP, reached at index styleableY = 9.
         */
        public static int attrRoundTopLeft = 2130969956;

        private AttrIds() {
        }
    }

    // Styleable attribute arrays, each followed by the indices into it
    public static final class StyleableIds {
        /**
         * Five ascending ids, so the valid indices are 0 to 4, matching the five fields below.
         * Element 3 equals AttrIds.attrAlpha, while element 4 has no AttrIds field.
         */
        public static int[] styleableArrayA = {16843173, 16843551, 16844359, 2130968631, 2130969262};
        /**
         * Has no initializer, so Java gives it 0, the position of the first element. The other
         * index fields in this class without an initializer (styleableF, styleableO, styleableZ,
         * styleableM0, styleableO0, styleableA1) likewise hold 0.
         */
        public static int styleableBase;
        public static int styleableB = 1;
        public static int styleableC = 2;
        public static int styleableD = 3;
        /**
         * The last valid index of styleableArrayA. Reading index 5 would throw
         * ArrayIndexOutOfBoundsException.
         */
        public static int styleableE = 4;

        /**
         * Eight ascending ids, indexed by styleableF through styleableM (0 to 7). Six of them
         * match AttrIds fields; for example, styleableArrayG[styleableG] is 2130969149, the value
         * of attrOverlayImage. Elements 2 and 7 have no AttrIds counterpart.
         */
        public static int[] styleableArrayG = {2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
                2130969153, 2130969154, 2130969155};
        public static int styleableF;
        public static int styleableG = 1;
        public static int styleableH = 2;
        public static int styleableI = 3;
        public static int styleableJ = 4;
        public static int styleableK = 5;
        public static int styleableL = 6;
        public static int styleableM = 7;

        /**
         * Ten ascending ids. The first five are smaller numbers not declared elsewhere in this
         * file. The last five match attrRoundingMode, attrFailureImageScaleType,
         * attrProgressBarImageScaleType, attrBackgroundImage and attrRoundTopLeft, and are reached
         * by styleableU through styleableY.
         */
        public static int[] styleableArrayP = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969146,
                2130969156, 2130969157, 2130969158, 2130969956};
        public static int styleableO;
        public static int styleableP = 1;
        public static int styleableR = 2;
        public static int styleableS = 3;
        public static int styleableT = 4;
        /**
         * Value 5 selects 2130969146, attrRoundingMode, the first entry of this array that AttrIds
         * also declares.
         */
        public static int styleableU = 5;
        public static int styleableV = 6;
        public static int styleableW = 7;
        public static int styleableX = 8;
        public static int styleableY = 9;

        /**
         * Twelve ascending ids, none of them declared elsewhere in this file. Its index fields run
         * from styleableZ (0) through styleableL0 (11), and each position adds one.
         */
        public static int[] styleableArrayAa = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int styleableZ;
        public static int styleableA0 = 1;
        public static int styleableB0 = 2;
        public static int styleableC0 = 3;
        public static int styleableD0 = 4;
        public static int styleableE0 = 5;
        public static int styleableF0 = 6;
        /**
         * Holds 7, right after styleableF0's 6. This class has no field named styleableG0.
         */
        public static int styleableH0 = 7;
        public static int styleableI0 = 8;
        public static int styleableJ0 = 9;
        public static int styleableK0 = 10;
        public static int styleableL0 = 11;

        /**
         * Two ids. The first, 16843173, is also the first element of styleableArrayA, so one id
         * can sit at different positions in different arrays, and each array needs its own index
         * fields.
         */
        public static int[] styleableArrayN = {16843173, 16844052};
        public static int styleableM0;
        /**
         * Value 1, the last valid index of this two-element array.
         */
        public static int styleableN0 = 1;

        /**
         * Twelve ascending ids: three not declared elsewhere in this file, then nine that match
         * AttrIds, from attrBorderWidth at index 3 to attrRoundedCornerRadius at index 11.
         */
        public static int[] styleableArrayQ = {16842948, 16842987, 16842993, 2130969104, 2130969105, 2130969106,
                2130969107, 2130969108, 2130969276, 2130969631, 2130969712, 2130969727};
        public static int styleableO0;
        public static int styleableP0 = 1;
        public static int styleableQ0 = 2;
        /**
         * For example, styleableArrayQ[styleableR0] is styleableArrayQ[3] = 2130969104, the same
         * number as AttrIds.attrBorderWidth.
         */
        public static int styleableR0 = 3;
        public static int styleableS0 = 4;
        public static int styleableT0 = 5;
        public static int styleableU0 = 6;
        public static int styleableV0 = 7;
        public static int styleableW0 = 8;
        public static int styleableX0 = 9;
        public static int styleableY0 = 10;
        /**
         * Index 11 reaches the last element, 2130969727, which is AttrIds.attrRoundedCornerRadius.
         */
        public static int styleableZ0 = 11;

        /**
         * A single id, equal to the first element of styleableArrayQ, so styleableA1 (0) is its
         * only valid index.
         */
        public static int[] styleableArrayD0 = {16842948};
        public static int styleableA1;

        private StyleableIds() {
        }
    }

    /**
     * Four ascending color ids, none of which appears in the styleable arrays.
     */
    public static final class ColorIds {
        public static int colorFadeStart = 2131100590;
        public static int colorFadeEnd = 2131100591;
        public static int colorPlaceholder = 2131100633;
        public static int colorOverlay = 2131100647;

        private ColorIds() {
        }
    }

    /**
     * Seven ascending ids, none of which is referenced by another holder in this file.
     */
    public static final class StyleIds {
        public static int styleAppName = 2132017676;
        public static int styleLoading = 2132017677;
        public static int styleError = 2132017679;
        public static int styleRetry = 2132017682;
        public static int styleEmpty = 2132017684;
        public static int styleTitle = 2132018064;
        public static int styleDescription = 2132018065;

        private StyleIds() {
        }
    }

    /**
     * Twenty-eight ascending ids. dimenSizeA to dimenSizeG, dimenSizeH to dimenSizeJ, dimenSizeK
     * to dimenSizeM, and dimenSizeN through dimenHeightLarge each form a run of consecutive
     * values.
     */
    public static final class DimenIds {
        public static int dimenSizeA = 2131166051;
        public static int dimenSizeB = 2131166052;
        public static int dimenSizeC = 2131166053;
        public static int dimenSizeD = 2131166054;
        public static int dimenSizeE = 2131166055;
        public static int dimenSizeF = 2131166056;
        public static int dimenSizeG = 2131166057;
        public static int dimenSizeH = 2131166109;
        public static int dimenSizeI = 2131166110;
        public static int dimenSizeJ = 2131166111;
        public static int dimenSizeK = 2131166140;
        public static int dimenSizeL = 2131166141;
        public static int dimenSizeM = 2131166142;
        public static int dimenSizeN = 2131166774;
        public static int dimenSizeO = 2131166775;
        public static int dimenSizeP = 2131166776;
        public static int dimenSizeQ = 2131166777;
        public static int dimenSizeR = 2131166778;
        public static int dimenSizeS = 2131166779;
        public static int dimenSizeT = 2131166780;
        public static int dimenSizeU = 2131166781;
        public static int dimenSizeV = 2131166782;
        public static int dimenSizeW = 2131166783;
        public static int dimenSizeX = 2131166784;
        public static int dimenSizeY = 2131166785;
        public static int dimenSizeZ = 2131166786;
        public static int dimenHeightSmall = 2131166787;
        public static int dimenHeightLarge = 2131166788;

        private DimenIds() {
        }
    }

    /**
     * Twelve ascending ids, consecutive except that 2131231074 is skipped between drawableEnd and
     * drawableIconA.
     */
    public static final class DrawableIds {
        public static int drawablePlaceholder = 2131231066;
        public static int drawableRetry = 2131231067;
        public static int drawableFailure = 2131231068;
        public static int drawableOverlay = 2131231069;
        public static int drawableBackground = 2131231070;
        public static int drawableProgress = 2131231071;
        public static int drawableStart = 2131231072;
        public static int drawableEnd = 2131231073;
        public static int drawableIconA = 2131231075;
        public static int drawableIconB = 2131231076;
        public static int drawableIconC = 2131231077;
        public static int drawableIconD = 2131231078;

        private DrawableIds() {
        }
    }

    public static final class IntegerIds {
        public static int integerFade = 2131427399;

        private IntegerIds() {
        }
    }

    public static final class StringIds {
        public static int stringAppName = 2131952093;

        private StringIds() {
        }
    }

    /**
     * Sixty-eight ascending ids, consecutive in stretches such as viewContent through viewPager
     * (2131361811 to 2131361842), with jumps between the stretches.
     */
    public static final class ViewIds {
        public static int viewRoot = 2131361807;
        public static int viewContent = 2131361811;
        public static int viewFrame = 2131361812;
        public static int viewAvatar = 2131361813;
        public static int viewCover = 2131361814;
        public static int viewThumb = 2131361815;
        public static int viewPreview = 2131361816;
        public static int viewProgress = 2131361817;
        public static int viewOverlay = 2131361818;
        public static int viewCaption = 2131361819;
        public static int viewBody = 2131361820;
        public static int viewToolbar = 2131361821;
        public static int viewCounter = 2131361822;
        public static int viewBadge = 2131361823;
        public static int viewFooter = 2131361824;
        public static int viewHeader = 2131361825;
        public static int viewDivider = 2131361826;
        public static int viewPanel = 2131361827;
        public static int viewButton = 2131361828;
        public static int viewIcon = 2131361829;
        public static int viewLabel = 2131361830;
        public static int viewContainer = 2131361831;
        public static int viewAction = 2131361832;
        public static int viewSubtitle = 2131361833;
        public static int viewTitle = 2131361834;
        public static int viewImage = 2131361835;
        public static int viewHint = 2131361836;
        public static int viewStatus = 2131361837;
        public static int viewTag = 2131361838;
        public static int viewMenu = 2131361839;
        public static int viewList = 2131361840;
        public static int viewGrid = 2131361841;
        public static int viewPager = 2131361842;
        public static int viewTab = 2131361861;
        public static int viewSpinner = 2131361863;
        public static int viewSwitch = 2131361864;
        public static int viewCheck = 2131361871;
        public static int viewRadio = 2131361872;
        public static int viewSlider = 2131361891;
        public static int viewSearch = 2131361908;
        public static int viewNav = 2131361958;
        public static int viewSheet = 2131362020;
        public static int viewDialog = 2131362086;
        public static int viewRow = 2131362144;
        public static int viewChip = 2131362146;
        public static int viewCard = 2131362163;
        public static int viewBanner = 2131362169;
        public static int viewFab = 2131362170;
        public static int viewTooltip = 2131362190;
        public static int viewPopup = 2131362191;
        public static int viewWidget = 2131362281;
        public static int viewCanvas = 2131362283;
        public static int viewTextA = 2131362284;
        public static int viewTextB = 2131362285;
        public static int viewTextC = 2131362356;
        public static int viewTextD = 2131362357;
        public static int viewTextE = 2131362464;
        public static int viewTextF = 2131362465;
        public static int viewTextG = 2131362466;
        public static int viewTextH = 2131362467;
        public static int viewTextI = 2131362472;
        public static int viewTextJ = 2131362475;
        public static int viewTextK = 2131362476;
        public static int viewTextL = 2131362477;
        public static int viewTextM = 2131362480;
        public static int viewTextN = 2131362481;
        public static int viewTextO = 2131362502;
        public static int viewTextP = 2131362503;

        private ViewIds() {
        }
    }

    /**
     * Seven ascending ids, none of them used by the styleable arrays. layoutDetail and layoutItem,
     * layoutRow and layoutHeader, and layoutFooter and layoutDialog are consecutive pairs.
     */
    public static final class LayoutIds {
        public static int layoutMain = 2131558445;
        public static int layoutDetail = 2131558549;
        public static int layoutItem = 2131558550;
        public static int layoutRow = 2131558557;
        public static int layoutHeader = 2131558558;
        public static int layoutFooter = 2131558562;
        public static int layoutDialog = 2131558563;

        private LayoutIds() {
        }
    }
}
