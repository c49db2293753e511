package resources4;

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
        public static int attr1 = 0x7f040037;
        public static int attr2 = 0x7f04023a;
        public static int attr3 = 0x7f04023c;
        public static int attr4 = 0x7f04023d;
        public static int attr5 = 0x7f04023e;
        public static int attr6 = 0x7f04023f;
        public static int attr7 = 0x7f040240;
        public static int attr8 = 0x7f040241;
        public static int attr9 = 0x7f040242;
        public static int attr10 = 0x7f040243;
        public static int attr11 = 0x7f040244;
        public static int attr12 = 0x7f040245;
        public static int attr13 = 0x7f040246;
        public static int attr14 = 0x7f0402ae;
        public static int attr15 = 0x7f0403ba;
        public static int attr16 = 0x7f04040d;
        public static int attr17 = 0x7f040453;
        public static int attr18 = 0x7f040564;

        private Attr() {
            // hide public constructor
        }
    }

    /**
     * Resource ids.
     */
    public static final class Bool {
        public static int bool1 = 0x7f06001e;
        public static int bool2 = 0x7f06001f;
        public static int bool3 = 0x7f06004b;
        public static int bool4 = 0x7f06004c;
        public static int bool5 = 0x7f0603ae;
        public static int bool6 = 0x7f0603af;

        private Bool() {
            // hide public constructor
        }
    }

    /**
     * Resource ids.
     */
    public static final class Color2 {
        public static int color1 = 0x7f070363;
        public static int color2 = 0x7f070364;
        public static int color3 = 0x7f070365;
        public static int color4 = 0x7f070366;
        public static int color5 = 0x7f070367;
        public static int color6 = 0x7f070368;
        public static int color7 = 0x7f070369;
        public static int color8 = 0x7f070636;
        public static int color9 = 0x7f070637;
        public static int color10 = 0x7f070638;
        public static int color11 = 0x7f070639;
        public static int color12 = 0x7f07063a;
        public static int color13 = 0x7f07063b;
        public static int color14 = 0x7f07063c;
        public static int color15 = 0x7f07063d;
        public static int color16 = 0x7f07063e;
        public static int color17 = 0x7f07063f;
        public static int color18 = 0x7f070640;
        public static int color19 = 0x7f070641;
        public static int color20 = 0x7f070642;
        public static int color21 = 0x7f070643;
        public static int color22 = 0x7f070644;

        private Color2() {
            // hide public constructor
        }
    }

    /**
     * Resource ids.
     */
    public static final class Drawable2 {
        public static int drawable1 = 0x7f0800c1;
        public static int drawable2 = 0x7f0800c2;
        public static int drawable3 = 0x7f0800c3;
        public static int drawable4 = 0x7f0800c4;
        public static int drawable5 = 0x7f0800c5;
        public static int drawable6 = 0x7f0800c6;
        public static int drawable7 = 0x7f08015a;
        public static int drawable8 = 0x7f08015b;
        public static int drawable9 = 0x7f08015c;
        public static int drawable10 = 0x7f08015d;
        public static int drawable11 = 0x7f08015e;
        public static int drawable12 = 0x7f08015f;
        public static int drawable13 = 0x7f080160;
        public static int drawable14 = 0x7f080161;
        public static int drawable15 = 0x7f080162;
        public static int drawable16 = 0x7f080163;
        public static int drawable17 = 0x7f080164;
        public static int drawable18 = 0x7f080165;
        public static int drawable19 = 0x7f080166;

        private Drawable2() {
            // hide public constructor
        }
    }

    /**
     * Id resource ids.
     */
    public static final class Id {
        public static int id1 = 0x7f0a002c;
        public static int id2 = 0x7f0a002d;
        public static int id3 = 0x7f0a002e;
        public static int id4 = 0x7f0a002f;
        public static int id5 = 0x7f0a0030;
        public static int id6 = 0x7f0a0031;
        public static int id7 = 0x7f0a0032;
        public static int id8 = 0x7f0a0045;
        public static int id9 = 0x7f0a0047;
        public static int id10 = 0x7f0a0048;
        public static int id11 = 0x7f0a004f;
        public static int id12 = 0x7f0a0050;
        public static int id13 = 0x7f0a0063;
        public static int id14 = 0x7f0a0074;
        public static int id15 = 0x7f0a00a6;
        public static int id16 = 0x7f0a00e4;
        public static int id17 = 0x7f0a0101;
        public static int id18 = 0x7f0a0126;
        public static int id19 = 0x7f0a0159;
        public static int id20 = 0x7f0a0160;
        public static int id21 = 0x7f0a0162;
        public static int id22 = 0x7f0a0173;
        public static int id23 = 0x7f0a0179;
        public static int id24 = 0x7f0a018e;
        public static int id25 = 0x7f0a018f;
        public static int id26 = 0x7f0a01e9;
        public static int id27 = 0x7f0a000f;
        public static int id28 = 0x7f0a01eb;
        public static int id29 = 0x7f0a0013;
        public static int id30 = 0x7f0a01ec;
        public static int id31 = 0x7f0a0014;
        public static int id32 = 0x7f0a01ed;
        public static int id33 = 0x7f0a0015;
        public static int id34 = 0x7f0a0234;
        public static int id35 = 0x7f0a0016;
        public static int id36 = 0x7f0a0235;
        public static int id37 = 0x7f0a0017;
        public static int id38 = 0x7f0a02a0;
        public static int id39 = 0x7f0a0018;
        public static int id40 = 0x7f0a02a1;
        public static int id41 = 0x7f0a0019;
        public static int id42 = 0x7f0a02a2;
        public static int id43 = 0x7f0a001a;
        public static int id44 = 0x7f0a02a3;
        public static int id45 = 0x7f0a001b;
        public static int id46 = 0x7f0a02a4;
        public static int id47 = 0x7f0a001c;
        public static int id48 = 0x7f0a02a5;
        public static int id49 = 0x7f0a001d;
        public static int id50 = 0x7f0a02a6;
        public static int id51 = 0x7f0a001e;
        public static int id52 = 0x7f0a02a7;
        public static int id53 = 0x7f0a001f;
        public static int id54 = 0x7f0a02a8;
        public static int id55 = 0x7f0a0020;
        public static int id56 = 0x7f0a02a9;
        public static int id57 = 0x7f0a0021;
        public static int id58 = 0x7f0a02aa;
        public static int id59 = 0x7f0a0022;
        public static int id60 = 0x7f0a02ab;
        public static int id61 = 0x7f0a0023;
        public static int id62 = 0x7f0a02ac;
        public static int id63 = 0x7f0a0024;
        public static int id64 = 0x7f0a02ad;
        public static int id65 = 0x7f0a0025;
        public static int id66 = 0x7f0a02ae;
        public static int id67 = 0x7f0a0026;
        public static int id68 = 0x7f0a02b0;
        public static int id69 = 0x7f0a0027;
        public static int id70 = 0x7f0a02b1;
        public static int id71 = 0x7f0a0028;
        public static int id72 = 0x7f0a02c6;
        public static int id73 = 0x7f0a0029;
        public static int id74 = 0x7f0a02c7;
        public static int id75 = 0x7f0a002a;
        public static int id76 = 0x7f0a002b;

        private Id() {
            // hide public constructor
        }
    }

    /**
     * Integer resource ids.
     */
    public static final class IntegerRes {
        public static int integer1 = 0x7f0b0047;

        private IntegerRes() {
            // hide public constructor
        }
    }

    /**
     * Layout resource ids.
     */
    public static final class Layout {
        public static int layout1 = 0x7f0d002d;
        public static int layout2 = 0x7f0d0054;
        public static int layout3 = 0x7f0d0055;
        public static int layout4 = 0x7f0d0095;
        public static int layout5 = 0x7f0d0096;
        public static int layout6 = 0x7f0d009d;
        public static int layout7 = 0x7f0d009e;
        public static int layout8 = 0x7f0d00a2;
        public static int layout9 = 0x7f0d00a3;

        private Layout() {
            // hide public constructor
        }
    }

    /**
     * String resource ids.
     */
    public static final class StringRes {
        public static int string1 = 0x7f13004c;
        public static int string2 = 0x7f13004d;
        public static int string3 = 0x7f13004e;
        public static int string4 = 0x7f13004f;
        public static int string5 = 0x7f130050;
        public static int string6 = 0x7f130051;
        public static int string7 = 0x7f130052;
        public static int string8 = 0x7f1301dd;

        private StringRes() {
            // hide public constructor
        }
    }

    /**
     * Style resource ids.
     */
    public static final class StyleRes {
        public static int style1 = 0x7f14020c;
        public static int style2 = 0x7f14020d;
        public static int style3 = 0x7f14020f;
        public static int style4 = 0x7f140212;
        public static int style5 = 0x7f140214;
        public static int style6 = 0x7f140390;
        public static int style7 = 0x7f140391;

        private StyleRes() {
            // hide public constructor
        }
    }

    /**
     * Styleable attribute arrays and their indices.
     */
    public static final class Styleable {
        public static int styleable1 = 7;
        public static int styleable2 = 8;
        public static int styleable3 = 9;
        public static int styleable4 = 0;
        public static int styleable5 = 1;
        public static int styleable6 = 2;
        public static int styleable7 = 3;
        public static int styleable8 = 4;
        public static int styleable9 = 5;
        public static int styleable10 = 6;
        public static int styleable11 = 7;
        public static int styleable12 = 8;
        public static int styleable13 = 9;
        public static int styleable14 = 10;
        public static int styleable15 = 11;
        public static int styleable16 = 0;
        public static int styleable17 = 1;
        public static int styleable18 = 0;
        public static int styleable19 = 1;
        public static int styleable20 = 0;
        public static int styleable21 = 1;
        public static int styleable22 = 2;
        public static int styleable23 = 3;
        public static int styleable24 = 4;
        public static int styleable25 = 0;
        public static int styleable26 = 1;
        public static int styleable27 = 2;
        public static int styleable28 = 3;
        public static int styleable29 = 4;
        public static int styleable30 = 5;
        public static int styleable31 = 6;
        public static int styleable32 = 7;
        public static int styleable33 = 0;
        public static int styleable34 = 1;
        public static int styleable35 = 2;
        public static int styleable36 = 3;
        public static int styleable37 = 4;
        public static int styleable38 = 5;
        public static int styleable39 = 6;
        public static int styleableArray1[] = new int[] {0x7f04040d, 0x7f040453};
        public static int styleableArray2[] = new int[] {0x10101a5, 0x101031f, 0x1010647, 0x7f040037, 0x7f0402ae};
        public static int styleableArray3[] = new int[] {0x7f04023c, 0x7f04023d, 0x7f04023e, 0x7f04023f, 0x7f040240, 0x7f040241, 0x7f040242, 0x7f040243};
        public static int styleableArray4[] = new int[] {0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f04023a, 0x7f040244, 0x7f040245, 0x7f040246, 0x7f040564};
        public static int styleableArray5[] = new int[] {0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b, 0x1010510, 0x1010511, 0x1010512, 0x1010513};
        public static int styleableArray6[] = new int[] {0x10101a5, 0x1010514};

        private Styleable() {
            // hide public constructor
        }
    }

}
