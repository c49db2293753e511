package res2;

/**
 * The res class maps the resource values to constants.
 */
@SuppressWarnings("ALL")
public final class R {
    private R() {
        // hide public constructor
    }

    /**
     * Attribute resource ids.
     */
    public static final class Attr {
        public static int attr1 = 0x7f040175;
        public static int attr2 = 0x7f0402ad;
        public static int attr3 = 0x7f0402bd;
        public static int attr4 = 0x7f0402be;
        public static int attr5 = 0x7f0402bf;
        public static int attr6 = 0x7f0402f0;
        public static int attr7 = 0x7f0402fa;
        public static int attr8 = 0x7f0402fb;
        public static int attr9 = 0x7f040492;

        private Attr() {
            // hide public constructor
        }
    }

    /**
     * Id resource ids.
     */
    public static final class Id {
        public static int id1 = 0x7f0a0076;
        public static int id2 = 0x7f0a0105;
        public static int id3 = 0x7f0a0188;
        public static int id4 = 0x7f0a01e8;
        public static int id5 = 0x7f0a0231;
        public static int id6 = 0x7f0a0281;
        public static int id7 = 0x7f0a02cd;

        private Id() {
            // hide public constructor
        }
    }

    /**
     * Resource ids.
     */
    public static final class StringRes {
        public static int string1 = 0x7f1404c6;

        private StringRes() {
            // hide public constructor
        }
    }

    /**
     * Styleable attribute arrays and their indices.
     */
    public static final class Styleable {
        public static int styleable1 = 0;
        public static int styleable2 = 1;
        public static int styleable3 = 0;
        public static int styleable4 = 1;
        public static int styleable5 = 2;
        public static int styleable6 = 3;
        public static int styleable7 = 4;
        public static int styleable8 = 5;
        public static int styleable9 = 6;
        public static int styleableArray1[] = new int[] {0x7f0402ad, 0x7f040492};
        public static int styleableArray2[] = new int[] {0x10100b3, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402f0, 0x7f0402fa, 0x7f0402fb};

        private Styleable() {
            // hide public constructor
        }
    }

}
