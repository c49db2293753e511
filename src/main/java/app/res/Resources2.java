/*
 * Holds fifteen groups of numbers, each a final nested class of public static int fields inside a
 * final holder that cannot be instantiated. No method computes anything: values leave only when
 * other code reads a field such as Resources2.Id.X, and that read initializes just the nested
 * class that declares it. Every group except Styleable keeps its values in its own band, and the
 * bands do not overlap, so a value from one group never equals a value from another. Styleable
 * instead holds small ints from 0 to 126 and int arrays, and many array elements repeat values
 * that Id's fields carry.
 */
package app.res;

/**
 * Declares no fields of its own; it only groups the nested classes, each of which is also final
 * with a private no-argument constructor. Each nested class runs its static initializer on its own
 * first use, so reading an Id field does not allocate any of Styleable's arrays.
 */
public final class Resources2 {
    /**
     * Private and empty, so no code outside Resources2 can create an instance. Every nested class
     * repeats this pattern, and all access goes through static fields.
     */
    private Resources2() {
    }

    /**
     * Holds 25 values. From a = 2130771968 each later letter adds one, up to x = 2130771991 (a +
     * 23). This band lies below that of every other group except Styleable, and no Styleable array
     * contains any of these values.
     */
    public static final class Attr {
        private Attr() {
        }

        /**
         * Like every field in this document, this is a non-final static int rather than a
         * compile-time constant. It cannot serve as a switch case label or as an annotation
         * element value, and an assignment to it anywhere is seen by every later reader.
         */
        public static int a = 2130771968;

        public static int b = 2130771969;

        public static int c = 2130771970;

        public static int d = 2130771971;

        public static int e = 2130771972;

        public static int f = 2130771973;

        public static int g = 2130771974;

        public static int h = 2130771975;

        public static int i = 2130771976;

        public static int j = 2130771977;

        public static int k = 2130771978;

        public static int l = 2130771979;

        public static int m = 2130771980;

        public static int n = 2130771981;

        public static int o = 2130771982;

        public static int p = 2130771983;

        public static int q = 2130771984;

        public static int r = 2130771985;

        public static int s = 2130771986;

        public static int t = 2130771987;

        public static int u = 2130771988;

        public static int v = 2130771989;

        public static int w = 2130771990;

        public static int x = 2130771991;

        /**
         * y is 16 above x (2130772007 − 2130771991), so the one-per-letter step holds only from a
         * to x.
         */
        public static int y = 2130772007;
    }

    /**
     * Six values one apart in letter order, from a = 2130837507 to f = 2130837512, so f − a = 5.
     * The band sits between Attr's and Id's.
     */
    public static final class Drawable2 {
        private Drawable2() {
        }

        public static int a = 2130837507;

        public static int b = 2130837508;

        public static int c = 2130837509;

        public static int d = 2130837510;

        public static int e = 2130837511;

        public static int f = 2130837512;
    }

    /**
     * Names are a letter, optionally followed by a digit from 0 to 4. Taken in the order a..z,
     * A..Z, a0..z0, A0..Z0, a1 and so on, the values rise strictly, from a = 2130968578 to S4 =
     * 2130970000. The declarations are grouped by letter instead (A, A0, A1, ...), so fields
     * written next to each other are far apart in value. Many of these values reappear as literal
     * elements of Styleable arrays.
     */
    public static final class Id {
        private Id() {
        }

        /**
         * A = 2130968605 is one above z = 2130968604, so the lowercase single letters run straight
         * into the uppercase ones. Between a and z the one-step pattern breaks only once, from r =
         * 2130968595 to s = 2130968597.
         */
        public static int A = 2130968605;

        /**
         * A0 follows z0 = 2130968791 in value order and precedes B0 = 2130968834. Its value is
         * also an element of Styleable.G6.
         */
        public static int A0 = 2130968827;

        public static int A1 = 2130969025;

        public static int A2 = 2130969357;

        public static int A3 = 2130969713;

        public static int A4 = 2130969925;

        public static int B = 2130968606;

        /**
         * B0 is the third of Styleable.J's six elements, between Id.Y (2130968671) and Id.Z1
         * (2130969171).
         */
        public static int B0 = 2130968834;

        public static int B1 = 2130969026;

        public static int B2 = 2130969358;

        public static int B3 = 2130969714;

        public static int B4 = 2130969926;

        public static int C = 2130968608;

        public static int C0 = 2130968835;

        public static int C1 = 2130969027;

        public static int C2 = 2130969359;

        public static int C3 = 2130969715;

        public static int C4 = 2130969928;

        public static int D = 2130968609;

        public static int D0 = 2130968836;

        public static int D1 = 2130969028;

        public static int D2 = 2130969360;

        /**
         * D3's value appears in Styleable.z7. Every Id-band element of z7 comes from the 3 and 4
         * digit series: x3, D3, O3, P3, R3, g4, h4, i4, D4, E4 and F4, in that order.
         */
        public static int D3 = 2130969720;

        public static int D4 = 2130969933;

        public static int E = 2130968610;

        public static int E0 = 2130968846;

        public static int E1 = 2130969032;

        public static int E2 = 2130969361;

        public static int E3 = 2130969726;

        public static int E4 = 2130969945;

        public static int F = 2130968611;

        public static int F0 = 2130968847;

        public static int F1 = 2130969034;

        public static int F2 = 2130969362;

        /**
         * F3 = 2130969737 is the only element of Styleable.B6.
         */
        public static int F3 = 2130969737;

        public static int F4 = 2130969946;

        public static int G = 2130968613;

        public static int G0 = 2130968848;

        public static int G1 = 2130969038;

        public static int G2 = 2130969363;

        /**
         * G3 = 2130969746 is the second element of Styleable.f4, after Id.m2 = 2130969261.
         * Styleable also declares an array named G3, which is a different field in a different
         * class.
         */
        public static int G3 = 2130969746;

        public static int G4 = 2130969956;

        public static int H = 2130968616;

        public static int H0 = 2130968849;

        public static int H1 = 2130969039;

        public static int H2 = 2130969364;

        public static int H3 = 2130969751;

        public static int H4 = 2130969976;

        public static int I = 2130968623;

        public static int I0 = 2130968851;

        public static int I1 = 2130969041;

        public static int I2 = 2130969365;

        public static int I3 = 2130969756;

        public static int I4 = 2130969982;

        public static int J = 2130968624;

        public static int J0 = 2130968852;

        public static int J1 = 2130969042;

        public static int J2 = 2130969366;

        public static int J3 = 2130969757;

        public static int J4 = 2130969991;

        public static int K = 2130968625;

        public static int K0 = 2130968853;

        /**
         * K1 = 2130969073 and Id.j2 = 2130969219 are the two elements of Styleable.Q, with K1
         * first because its value is lower.
         */
        public static int K1 = 2130969073;

        public static int K2 = 2130969367;

        public static int K3 = 2130969759;

        public static int K4 = 2130969992;

        public static int L = 2130968626;

        public static int L0 = 2130968854;

        public static int L1 = 2130969111;

        public static int L2 = 2130969369;

        public static int L3 = 2130969760;

        public static int L4 = 2130969993;

        /**
         * M = 2130968630 is the only element of Styleable.E3.
         */
        public static int M = 2130968630;

        public static int M0 = 2130968879;

        public static int M1 = 2130969146;

        public static int M2 = 2130969371;

        public static int M3 = 2130969761;

        public static int M4 = 2130969994;

        /**
         * N = 2130968631, one above M, is the fourth of Styleable.U3's five elements. The three
         * elements before it lie outside every band in this document.
         */
        public static int N = 2130968631;

        public static int N0 = 2130968881;

        public static int N1 = 2130969147;

        public static int N2 = 2130969450;

        public static int N3 = 2130969765;

        public static int N4 = 2130969995;

        public static int O = 2130968632;

        public static int O0 = 2130968903;

        public static int O1 = 2130969148;

        public static int O2 = 2130969458;

        public static int O3 = 2130969770;

        public static int O4 = 2130969996;

        public static int P = 2130968644;

        /**
         * P0, Q0, R0, S0, T0 and U0 are, in that order, the six elements of Styleable.Y8. Their
         * values (2130968908, …910, …911, …917, …918, …920) rise with the letters but are not
         * consecutive.
         */
        public static int P0 = 2130968908;

        public static int P1 = 2130969149;

        public static int P2 = 2130969459;

        public static int P3 = 2130969771;

        public static int P4 = 2130969997;

        public static int Q = 2130968645;

        public static int Q0 = 2130968910;

        public static int Q1 = 2130969151;

        public static int Q2 = 2130969521;

        public static int Q3 = 2130969774;

        public static int Q4 = 2130969998;

        public static int R = 2130968649;

        public static int R0 = 2130968911;

        public static int R1 = 2130969152;

        public static int R2 = 2130969522;

        public static int R3 = 2130969775;

        public static int R4 = 2130969999;

        public static int S = 2130968651;

        public static int S0 = 2130968917;

        public static int S1 = 2130969153;

        public static int S2 = 2130969523;

        public static int S3 = 2130969811;

        /**
         * S4 = 2130970000 is the highest value in Id and the last element of Styleable.g1.
         */
        public static int S4 = 2130970000;

        public static int T = 2130968652;

        public static int T0 = 2130968918;

        public static int T1 = 2130969154;

        public static int T2 = 2130969525;

        public static int T3 = 2130969834;

        public static int U = 2130968653;

        public static int U0 = 2130968920;

        public static int U1 = 2130969156;

        public static int U2 = 2130969533;

        public static int U3 = 2130969836;

        public static int V = 2130968654;

        public static int V0 = 2130968922;

        public static int V1 = 2130969157;

        public static int V2 = 2130969544;

        public static int V3 = 2130969837;

        public static int W = 2130968655;

        public static int W0 = 2130968932;

        public static int W1 = 2130969158;

        /**
         * W2 = 2130969547 and Id.Z2 = 2130969554 are, in that order, the two elements of
         * Styleable.D6.
         */
        public static int W2 = 2130969547;

        public static int W3 = 2130969838;

        /**
         * X's value is the first element of both Styleable.a and Styleable.J. Those arrays spell
         * 2130968663 out as a literal rather than reading Id.X, so they agree with this field only
         * while both keep that number.
         */
        public static int X = 2130968663;

        public static int X0 = 2130968933;

        public static int X1 = 2130969164;

        public static int X2 = 2130969549;

        public static int X3 = 2130969840;

        /**
         * Y = 2130968671 is the second element of both Styleable.a and Styleable.J, just after
         * Id.X.
         */
        public static int Y = 2130968671;

        public static int Y0 = 2130968934;

        public static int Y1 = 2130969166;

        public static int Y2 = 2130969552;

        public static int Y3 = 2130969841;

        public static int Z = 2130968672;

        public static int Z0 = 2130968935;

        public static int Z1 = 2130969171;

        public static int Z2 = 2130969554;

        public static int Z3 = 2130969842;

        /**
         * a = 2130968578 is the lowest value in Id and the third element of Styleable.g1. In g1 it
         * follows two values from outside every band here and is followed by b through m in order.
         */
        public static int a = 2130968578;

        public static int a0 = 2130968673;

        public static int a1 = 2130968936;

        public static int a2 = 2130969179;

        public static int a3 = 2130969556;

        public static int a4 = 2130969843;

        public static int b = 2130968579;

        public static int b0 = 2130968674;

        public static int b1 = 2130968937;

        public static int b2 = 2130969185;

        public static int b3 = 2130969557;

        public static int b4 = 2130969854;

        public static int c = 2130968580;

        public static int c0 = 2130968692;

        public static int c1 = 2130968938;

        public static int c2 = 2130969186;

        public static int c3 = 2130969558;

        public static int c4 = 2130969855;

        public static int d = 2130968581;

        public static int d0 = 2130968712;

        public static int d1 = 2130968939;

        public static int d2 = 2130969190;

        public static int d3 = 2130969582;

        public static int d4 = 2130969866;

        public static int e = 2130968582;

        public static int e0 = 2130968731;

        public static int e1 = 2130968940;

        public static int e2 = 2130969197;

        public static int e3 = 2130969583;

        public static int e4 = 2130969876;

        public static int f = 2130968583;

        public static int f0 = 2130968732;

        public static int f1 = 2130968942;

        public static int f2 = 2130969198;

        public static int f3 = 2130969584;

        public static int f4 = 2130969877;

        public static int g = 2130968584;

        public static int g0 = 2130968733;

        public static int g1 = 2130968943;

        public static int g2 = 2130969199;

        public static int g3 = 2130969599;

        public static int g4 = 2130969888;

        public static int h = 2130968585;

        public static int h0 = 2130968734;

        public static int h1 = 2130968945;

        public static int h2 = 2130969204;

        public static int h3 = 2130969606;

        public static int h4 = 2130969889;

        public static int i = 2130968586;

        public static int i0 = 2130968735;

        public static int i1 = 2130968948;

        public static int i2 = 2130969211;

        public static int i3 = 2130969607;

        public static int i4 = 2130969890;

        public static int j = 2130968587;

        public static int j0 = 2130968736;

        public static int j1 = 2130968949;

        public static int j2 = 2130969219;

        public static int j3 = 2130969611;

        public static int j4 = 2130969896;

        public static int k = 2130968588;

        public static int k0 = 2130968737;

        public static int k1 = 2130968979;

        public static int k2 = 2130969223;

        public static int k3 = 2130969612;

        public static int k4 = 2130969897;

        public static int l = 2130968589;

        public static int l0 = 2130968739;

        public static int l1 = 2130968989;

        public static int l2 = 2130969238;

        public static int l3 = 2130969614;

        public static int l4 = 2130969898;

        public static int m = 2130968590;

        public static int m0 = 2130968742;

        public static int m1 = 2130968997;

        /**
         * m2 = 2130969261 is the first element of Styleable.f4. Styleable.U3 holds 2130969262, one
         * above m2, a value that no Id field carries.
         */
        public static int m2 = 2130969261;

        public static int m3 = 2130969616;

        public static int m4 = 2130969902;

        public static int n = 2130968591;

        public static int n0 = 2130968744;

        public static int n1 = 2130969002;

        public static int n2 = 2130969267;

        public static int n3 = 2130969617;

        public static int n4 = 2130969903;

        public static int o = 2130968592;

        public static int o0 = 2130968745;

        public static int o1 = 2130969003;

        public static int o2 = 2130969273;

        public static int o3 = 2130969618;

        /**
         * o4 = 2130969905 and p4 through w4 form the last nine elements of Styleable.f8, which is
         * in ascending order.
         */
        public static int o4 = 2130969905;

        public static int p = 2130968593;

        public static int p0 = 2130968746;

        public static int p1 = 2130969006;

        public static int p2 = 2130969277;

        public static int p3 = 2130969657;

        public static int p4 = 2130969909;

        public static int q = 2130968594;

        public static int q0 = 2130968747;

        public static int q1 = 2130969007;

        public static int q2 = 2130969278;

        public static int q3 = 2130969658;

        public static int q4 = 2130969910;

        public static int r = 2130968595;

        public static int r0 = 2130968755;

        public static int r1 = 2130969009;

        public static int r2 = 2130969279;

        public static int r3 = 2130969660;

        public static int r4 = 2130969911;

        public static int s = 2130968597;

        public static int s0 = 2130968756;

        public static int s1 = 2130969012;

        public static int s2 = 2130969328;

        public static int s3 = 2130969665;

        public static int s4 = 2130969912;

        public static int t = 2130968598;

        public static int t0 = 2130968757;

        public static int t1 = 2130969014;

        public static int t2 = 2130969338;

        public static int t3 = 2130969667;

        public static int t4 = 2130969913;

        public static int u = 2130968599;

        public static int u0 = 2130968759;

        public static int u1 = 2130969019;

        public static int u2 = 2130969339;

        public static int u3 = 2130969668;

        public static int u4 = 2130969914;

        public static int v = 2130968600;

        public static int v0 = 2130968760;

        public static int v1 = 2130969020;

        public static int v2 = 2130969350;

        public static int v3 = 2130969687;

        public static int v4 = 2130969916;

        public static int w = 2130968601;

        public static int w0 = 2130968761;

        public static int w1 = 2130969021;

        public static int w2 = 2130969353;

        public static int w3 = 2130969689;

        public static int w4 = 2130969917;

        public static int x = 2130968602;

        public static int x0 = 2130968762;

        public static int x1 = 2130969022;

        public static int x2 = 2130969354;

        public static int x3 = 2130969694;

        public static int x4 = 2130969919;

        public static int y = 2130968603;

        public static int y0 = 2130968780;

        public static int y1 = 2130969023;

        public static int y2 = 2130969355;

        public static int y3 = 2130969695;

        public static int y4 = 2130969922;

        public static int z = 2130968604;

        public static int z0 = 2130968791;

        public static int z1 = 2130969024;

        public static int z2 = 2130969356;

        public static int z3 = 2130969703;

        /**
         * y4 = 2130969922 and z4 = 2130969923 are consecutive elements of Styleable.g1. The next
         * value in name order, A4 = 2130969925, follows them there.
         */
        public static int z4 = 2130969923;
    }

    /**
     * Holds a = 2131034112 and b = a + 1. These are the only values in a band lying between Id's
     * and Color2's.
     */
    public static final class Bool {
        private Bool() {
        }

        public static int a = 2131034112;

        public static int b = 2131034113;
    }

    /**
     * Values rise strictly in the name order a..z, A..Z, a0..z0, A0..Z0, a1..c1, from 2131099649
     * to 2131100685. The step is often one but sometimes much larger. No Styleable array contains
     * a value from this band.
     */
    public static final class Color2 {
        private Color2() {
        }

        /**
         * A = 2131099679 is one above z = 2131099678, so the single-letter run continues from
         * lowercase into uppercase.
         */
        public static int A = 2131099679;

        public static int A0 = 2131100426;

        public static int B = 2131099685;

        public static int B0 = 2131100427;

        public static int C = 2131099686;

        public static int C0 = 2131100428;

        public static int D = 2131099687;

        public static int D0 = 2131100429;

        public static int E = 2131099688;

        public static int E0 = 2131100590;

        public static int F = 2131099696;

        public static int F0 = 2131100591;

        public static int G = 2131099697;

        public static int G0 = 2131100592;

        public static int H = 2131099698;

        public static int H0 = 2131100613;

        public static int I = 2131099699;

        public static int I0 = 2131100614;

        public static int J = 2131099700;

        public static int J0 = 2131100615;

        public static int K = 2131099701;

        public static int K0 = 2131100616;

        public static int L = 2131099703;

        public static int L0 = 2131100618;

        public static int M = 2131099704;

        public static int M0 = 2131100619;

        public static int N = 2131099705;

        public static int N0 = 2131100620;

        public static int O = 2131099706;

        public static int O0 = 2131100621;

        public static int P = 2131099719;

        public static int P0 = 2131100632;

        public static int Q = 2131099720;

        public static int Q0 = 2131100633;

        public static int R = 2131099725;

        public static int R0 = 2131100646;

        public static int S = 2131099726;

        public static int S0 = 2131100647;

        public static int T = 2131099727;

        public static int T0 = 2131100648;

        public static int U = 2131099728;

        public static int U0 = 2131100649;

        public static int V = 2131099738;

        public static int V0 = 2131100668;

        public static int W = 2131099739;

        public static int W0 = 2131100669;

        public static int X = 2131099740;

        public static int X0 = 2131100670;

        public static int Y = 2131099741;

        public static int Y0 = 2131100671;

        public static int Z = 2131099744;

        public static int Z0 = 2131100672;

        /**
         * a = 2131099649 is the lowest value in Color2. The first step larger than one is from e =
         * 2131099653 to f = 2131099656.
         */
        public static int a = 2131099649;

        public static int a0 = 2131099745;

        public static int a1 = 2131100673;

        public static int b = 2131099650;

        public static int b0 = 2131099746;

        public static int b1 = 2131100684;

        public static int c = 2131099651;

        public static int c0 = 2131099747;

        public static int c1 = 2131100685;

        public static int d = 2131099652;

        public static int d0 = 2131099748;

        public static int e = 2131099653;

        public static int e0 = 2131099750;

        public static int f = 2131099656;

        public static int f0 = 2131099751;

        public static int g = 2131099657;

        public static int g0 = 2131099752;

        public static int h = 2131099658;

        public static int h0 = 2131099754;

        public static int i = 2131099659;

        public static int i0 = 2131099833;

        public static int j = 2131099660;

        public static int j0 = 2131099834;

        public static int k = 2131099661;

        public static int k0 = 2131099835;

        public static int l = 2131099662;

        public static int l0 = 2131099836;

        public static int m = 2131099663;

        public static int m0 = 2131099842;

        public static int n = 2131099664;

        public static int n0 = 2131099843;

        public static int o = 2131099665;

        public static int o0 = 2131099852;

        public static int p = 2131099666;

        public static int p0 = 2131099853;

        public static int q = 2131099667;

        public static int q0 = 2131099864;

        public static int r = 2131099668;

        public static int r0 = 2131099865;

        public static int s = 2131099669;

        /**
         * s0 = 2131100343 is 478 above r0 = 2131099865. From there the lowercase 0 series and the
         * uppercase 0 series continue upward to Z0 = 2131100672.
         */
        public static int s0 = 2131100343;

        public static int t = 2131099670;

        public static int t0 = 2131100344;

        public static int u = 2131099671;

        public static int u0 = 2131100345;

        public static int v = 2131099672;

        public static int v0 = 2131100347;

        public static int w = 2131099673;

        public static int w0 = 2131100348;

        public static int x = 2131099674;

        public static int x0 = 2131100423;

        public static int y = 2131099675;

        public static int y0 = 2131100424;

        public static int z = 2131099678;

        public static int z0 = 2131100425;
    }

    /**
     * Values rise in name order from a = 2131165944 to H1 = 2131166808. Each name in the order
     * a..z, A..Z, a0.. adds one, through g0 = 2131166002 (a + 58). h0 = 2131166006 then starts the
     * next run.
     */
    public static final class Dimen {
        private Dimen() {
        }

        public static int A = 2131165970;

        public static int A0 = 2131166027;

        /**
         * A1 = 2131166801 through H1 = 2131166808 are the eight highest Dimen values, one apart.
         * z1 = 2131166799 sits two below A1.
         */
        public static int A1 = 2131166801;

        public static int B = 2131165971;

        public static int B0 = 2131166028;

        public static int B1 = 2131166802;

        public static int C = 2131165972;

        public static int C0 = 2131166031;

        public static int C1 = 2131166803;

        public static int D = 2131165973;

        public static int D0 = 2131166032;

        public static int D1 = 2131166804;

        public static int E = 2131165974;

        public static int E0 = 2131166033;

        public static int E1 = 2131166805;

        public static int F = 2131165975;

        public static int F0 = 2131166035;

        public static int F1 = 2131166806;

        public static int G = 2131165976;

        public static int G0 = 2131166036;

        public static int G1 = 2131166807;

        public static int H = 2131165977;

        public static int H0 = 2131166037;

        public static int H1 = 2131166808;

        public static int I = 2131165978;

        public static int I0 = 2131166039;

        public static int J = 2131165979;

        public static int J0 = 2131166040;

        public static int K = 2131165980;

        public static int K0 = 2131166041;

        public static int L = 2131165981;

        public static int L0 = 2131166042;

        public static int M = 2131165982;

        public static int M0 = 2131166043;

        public static int N = 2131165983;

        public static int N0 = 2131166044;

        public static int O = 2131165984;

        public static int O0 = 2131166045;

        public static int P = 2131165985;

        public static int P0 = 2131166046;

        public static int Q = 2131165986;

        public static int Q0 = 2131166047;

        public static int R = 2131165987;

        public static int R0 = 2131166051;

        public static int S = 2131165988;

        public static int S0 = 2131166052;

        public static int T = 2131165989;

        public static int T0 = 2131166053;

        public static int U = 2131165990;

        public static int U0 = 2131166054;

        public static int V = 2131165991;

        public static int V0 = 2131166055;

        public static int W = 2131165992;

        public static int W0 = 2131166056;

        public static int X = 2131165993;

        public static int X0 = 2131166057;

        public static int Y = 2131165994;

        public static int Y0 = 2131166107;

        public static int Z = 2131165995;

        public static int Z0 = 2131166108;

        public static int a = 2131165944;

        public static int a0 = 2131165996;

        public static int a1 = 2131166133;

        public static int b = 2131165945;

        public static int b0 = 2131165997;

        public static int b1 = 2131166134;

        public static int c = 2131165946;

        public static int c0 = 2131165998;

        public static int c1 = 2131166135;

        public static int d = 2131165947;

        public static int d0 = 2131165999;

        public static int d1 = 2131166136;

        public static int e = 2131165948;

        public static int e0 = 2131166000;

        public static int e1 = 2131166137;

        public static int f = 2131165949;

        public static int f0 = 2131166001;

        public static int f1 = 2131166138;

        public static int g = 2131165950;

        public static int g0 = 2131166002;

        public static int g1 = 2131166139;

        public static int h = 2131165951;

        public static int h0 = 2131166006;

        /**
         * h1 = 2131166774 is 635 above g1 = 2131166139, the widest step between name-order
         * neighbours in Dimen. From h1 the values climb by one to v1 = 2131166788, and w1 resumes
         * at 2131166796.
         */
        public static int h1 = 2131166774;

        public static int i = 2131165952;

        public static int i0 = 2131166007;

        public static int i1 = 2131166775;

        public static int j = 2131165953;

        public static int j0 = 2131166008;

        public static int j1 = 2131166776;

        public static int k = 2131165954;

        public static int k0 = 2131166009;

        public static int k1 = 2131166777;

        public static int l = 2131165955;

        public static int l0 = 2131166010;

        public static int l1 = 2131166778;

        public static int m = 2131165956;

        public static int m0 = 2131166011;

        public static int m1 = 2131166779;

        public static int n = 2131165957;

        public static int n0 = 2131166012;

        public static int n1 = 2131166780;

        public static int o = 2131165958;

        public static int o0 = 2131166013;

        public static int o1 = 2131166781;

        public static int p = 2131165959;

        public static int p0 = 2131166014;

        public static int p1 = 2131166782;

        public static int q = 2131165960;

        public static int q0 = 2131166015;

        public static int q1 = 2131166783;

        public static int r = 2131165961;

        public static int r0 = 2131166016;

        public static int r1 = 2131166784;

        public static int s = 2131165962;

        public static int s0 = 2131166017;

        public static int s1 = 2131166785;

        public static int t = 2131165963;

        public static int t0 = 2131166018;

        public static int t1 = 2131166786;

        public static int u = 2131165964;

        public static int u0 = 2131166019;

        public static int u1 = 2131166787;

        public static int v = 2131165965;

        public static int v0 = 2131166020;

        public static int v1 = 2131166788;

        public static int w = 2131165966;

        public static int w0 = 2131166021;

        public static int w1 = 2131166796;

        public static int x = 2131165967;

        public static int x0 = 2131166022;

        public static int x1 = 2131166797;

        public static int y = 2131165968;

        public static int y0 = 2131166023;

        public static int y1 = 2131166798;

        public static int z = 2131165969;

        public static int z0 = 2131166024;

        public static int z1 = 2131166799;
    }

    /**
     * Values rise in name order from a = 2131230760 to a1 = 2131231097. From a they climb by one
     * through the single letters and on through a0..k0, reaching k0 = 2131230822. l0 = 2131230825
     * then breaks the step.
     */
    public static final class Icon {
        private Icon() {
        }

        public static int A = 2131230786;

        public static int A0 = 2131230851;

        public static int B = 2131230787;

        public static int B0 = 2131230852;

        public static int C = 2131230788;

        public static int C0 = 2131230853;

        public static int D = 2131230789;

        public static int D0 = 2131230854;

        public static int E = 2131230790;

        public static int E0 = 2131230856;

        public static int F = 2131230791;

        public static int F0 = 2131230857;

        public static int G = 2131230792;

        public static int G0 = 2131230858;

        public static int H = 2131230793;

        public static int H0 = 2131230859;

        public static int I = 2131230794;

        public static int I0 = 2131230860;

        public static int J = 2131230795;

        public static int J0 = 2131230861;

        public static int K = 2131230796;

        public static int K0 = 2131230862;

        public static int L = 2131230797;

        public static int L0 = 2131230866;

        public static int M = 2131230798;

        public static int M0 = 2131230867;

        public static int N = 2131230799;

        /**
         * N0 = 2131231066 is 199 above M0 = 2131230867, the largest step between name-order
         * neighbours in Icon.
         */
        public static int N0 = 2131231066;

        public static int O = 2131230800;

        public static int O0 = 2131231067;

        public static int P = 2131230801;

        public static int P0 = 2131231068;

        public static int Q = 2131230802;

        public static int Q0 = 2131231069;

        public static int R = 2131230803;

        public static int R0 = 2131231070;

        public static int S = 2131230804;

        public static int S0 = 2131231071;

        public static int T = 2131230805;

        public static int T0 = 2131231072;

        public static int U = 2131230806;

        public static int U0 = 2131231073;

        public static int V = 2131230807;

        public static int V0 = 2131231075;

        public static int W = 2131230808;

        public static int W0 = 2131231076;

        public static int X = 2131230809;

        public static int X0 = 2131231077;

        public static int Y = 2131230810;

        public static int Y0 = 2131231078;

        public static int Z = 2131230811;

        public static int Z0 = 2131231096;

        public static int a = 2131230760;

        public static int a0 = 2131230812;

        public static int a1 = 2131231097;

        public static int b = 2131230761;

        public static int b0 = 2131230813;

        public static int c = 2131230762;

        public static int c0 = 2131230814;

        public static int d = 2131230763;

        public static int d0 = 2131230815;

        public static int e = 2131230764;

        public static int e0 = 2131230816;

        public static int f = 2131230765;

        public static int f0 = 2131230817;

        public static int g = 2131230766;

        public static int g0 = 2131230818;

        public static int h = 2131230767;

        public static int h0 = 2131230819;

        public static int i = 2131230768;

        public static int i0 = 2131230820;

        public static int j = 2131230769;

        public static int j0 = 2131230821;

        public static int k = 2131230770;

        public static int k0 = 2131230822;

        public static int l = 2131230771;

        public static int l0 = 2131230825;

        public static int m = 2131230772;

        public static int m0 = 2131230826;

        public static int n = 2131230773;

        public static int n0 = 2131230827;

        public static int o = 2131230774;

        public static int o0 = 2131230828;

        public static int p = 2131230775;

        public static int p0 = 2131230829;

        public static int q = 2131230776;

        public static int q0 = 2131230833;

        public static int r = 2131230777;

        public static int r0 = 2131230834;

        public static int s = 2131230778;

        public static int s0 = 2131230835;

        public static int t = 2131230779;

        public static int t0 = 2131230836;

        public static int u = 2131230780;

        public static int u0 = 2131230837;

        public static int v = 2131230781;

        public static int v0 = 2131230838;

        public static int w = 2131230782;

        public static int w0 = 2131230847;

        public static int x = 2131230783;

        public static int x0 = 2131230848;

        public static int y = 2131230784;

        public static int y0 = 2131230849;

        public static int z = 2131230785;

        public static int z0 = 2131230850;
    }

    /**
     * Values rise in name order from a = 2131361807 to x2 = 2131362567. Lowercase names go up to
     * digit 2 and uppercase names up to digit 1.
     */
    public static final class Text2 {
        private Text2() {
        }

        public static int A = 2131361836;

        public static int A0 = 2131361985;

        /**
         * A1 = 2131362384 through I1 = 2131362392 are nine consecutive values; J1 jumps to
         * 2131362395.
         */
        public static int A1 = 2131362384;

        public static int B = 2131361837;

        public static int B0 = 2131361986;

        public static int B1 = 2131362385;

        public static int C = 2131361838;

        public static int C0 = 2131361996;

        public static int C1 = 2131362386;

        public static int D = 2131361839;

        public static int D0 = 2131361997;

        public static int D1 = 2131362387;

        public static int E = 2131361840;

        public static int E0 = 2131362007;

        public static int E1 = 2131362388;

        public static int F = 2131361841;

        public static int F0 = 2131362008;

        public static int F1 = 2131362389;

        public static int G = 2131361842;

        public static int G0 = 2131362020;

        public static int G1 = 2131362390;

        public static int H = 2131361850;

        public static int H0 = 2131362048;

        public static int H1 = 2131362391;

        public static int I = 2131361854;

        public static int I0 = 2131362053;

        public static int I1 = 2131362392;

        public static int J = 2131361855;

        public static int J0 = 2131362056;

        public static int J1 = 2131362395;

        public static int K = 2131361856;

        public static int K0 = 2131362064;

        public static int K1 = 2131362404;

        public static int L = 2131361857;

        public static int L0 = 2131362065;

        public static int L1 = 2131362420;

        public static int M = 2131361858;

        public static int M0 = 2131362086;

        public static int M1 = 2131362421;

        public static int N = 2131361859;

        public static int N0 = 2131362088;

        public static int N1 = 2131362424;

        public static int O = 2131361860;

        public static int O0 = 2131362105;

        public static int O1 = 2131362429;

        public static int P = 2131361861;

        public static int P0 = 2131362139;

        public static int P1 = 2131362430;

        public static int Q = 2131361862;

        public static int Q0 = 2131362144;

        public static int Q1 = 2131362431;

        public static int R = 2131361863;

        public static int R0 = 2131362146;

        public static int R1 = 2131362432;

        public static int S = 2131361864;

        public static int S0 = 2131362153;

        public static int S1 = 2131362433;

        public static int T = 2131361865;

        public static int T0 = 2131362163;

        public static int T1 = 2131362442;

        public static int U = 2131361866;

        public static int U0 = 2131362165;

        public static int U1 = 2131362458;

        public static int V = 2131361867;

        public static int V0 = 2131362169;

        public static int V1 = 2131362459;

        public static int W = 2131361868;

        public static int W0 = 2131362184;

        public static int W1 = 2131362463;

        public static int X = 2131361869;

        public static int X0 = 2131362190;

        public static int X1 = 2131362464;

        public static int Y = 2131361871;

        public static int Y0 = 2131362191;

        public static int Y1 = 2131362465;

        public static int Z = 2131361872;

        public static int Z0 = 2131362193;

        public static int Z1 = 2131362466;

        public static int a = 2131361807;

        public static int a0 = 2131361873;

        public static int a1 = 2131362194;

        public static int a2 = 2131362467;

        /**
         * b = 2131361811 is four above a. From b the step is one through G = 2131361842,
         * thirty-two names in a row.
         */
        public static int b = 2131361811;

        public static int b0 = 2131361874;

        public static int b1 = 2131362227;

        public static int b2 = 2131362472;

        public static int c = 2131361812;

        public static int c0 = 2131361877;

        public static int c1 = 2131362230;

        public static int c2 = 2131362475;

        public static int d = 2131361813;

        public static int d0 = 2131361891;

        public static int d1 = 2131362265;

        public static int d2 = 2131362476;

        public static int e = 2131361814;

        public static int e0 = 2131361908;

        public static int e1 = 2131362280;

        public static int e2 = 2131362477;

        public static int f = 2131361815;

        public static int f0 = 2131361910;

        public static int f1 = 2131362281;

        public static int f2 = 2131362480;

        public static int g = 2131361816;

        public static int g0 = 2131361917;

        public static int g1 = 2131362283;

        public static int g2 = 2131362481;

        public static int h = 2131361817;

        public static int h0 = 2131361918;

        public static int h1 = 2131362284;

        public static int h2 = 2131362483;

        public static int i = 2131361818;

        public static int i0 = 2131361919;

        public static int i1 = 2131362285;

        public static int i2 = 2131362484;

        public static int j = 2131361819;

        public static int j0 = 2131361920;

        public static int j1 = 2131362286;

        public static int j2 = 2131362502;

        public static int k = 2131361820;

        public static int k0 = 2131361921;

        public static int k1 = 2131362288;

        public static int k2 = 2131362503;

        public static int l = 2131361821;

        public static int l0 = 2131361922;

        public static int l1 = 2131362292;

        public static int l2 = 2131362504;

        public static int m = 2131361822;

        public static int m0 = 2131361931;

        public static int m1 = 2131362311;

        public static int m2 = 2131362506;

        public static int n = 2131361823;

        public static int n0 = 2131361932;

        public static int n1 = 2131362314;

        public static int n2 = 2131362509;

        public static int o = 2131361824;

        public static int o0 = 2131361938;

        public static int o1 = 2131362335;

        public static int o2 = 2131362511;

        public static int p = 2131361825;

        public static int p0 = 2131361939;

        public static int p1 = 2131362336;

        public static int p2 = 2131362536;

        public static int q = 2131361826;

        public static int q0 = 2131361947;

        public static int q1 = 2131362337;

        public static int q2 = 2131362537;

        public static int r = 2131361827;

        public static int r0 = 2131361956;

        public static int r1 = 2131362340;

        public static int r2 = 2131362539;

        public static int s = 2131361828;

        public static int s0 = 2131361957;

        public static int s1 = 2131362353;

        public static int s2 = 2131362541;

        public static int t = 2131361829;

        public static int t0 = 2131361958;

        public static int t1 = 2131362356;

        public static int t2 = 2131362550;

        public static int u = 2131361830;

        public static int u0 = 2131361968;

        public static int u1 = 2131362357;

        public static int u2 = 2131362552;

        public static int v = 2131361831;

        public static int v0 = 2131361969;

        public static int v1 = 2131362377;

        public static int v2 = 2131362553;

        public static int w = 2131361832;

        public static int w0 = 2131361970;

        public static int w1 = 2131362379;

        public static int w2 = 2131362555;

        public static int x = 2131361833;

        public static int x0 = 2131361971;

        public static int x1 = 2131362380;

        public static int x2 = 2131362567;

        public static int y = 2131361834;

        public static int y0 = 2131361972;

        public static int y1 = 2131362381;

        public static int z = 2131361835;

        public static int z0 = 2131361980;

        public static int z1 = 2131362383;
    }

    /**
     * Because Resources2 declares a member type named Integer, the simple name Integer anywhere
     * inside Resources2 or its nested classes means this class. Code here that needs
     * java.lang.Integer, for example its MAX_VALUE, must name the package. Values: a = 2131427328,
     * b = a + 1, c = a + 4, d = a + 5, e = a + 71.
     */
    public static final class Integer {
        private Integer() {
        }

        public static int a = 2131427328;

        public static int b = 2131427329;

        public static int c = 2131427332;

        public static int d = 2131427333;

        public static int e = 2131427399;
    }

    /**
     * Seven consecutive values, from a = 2131492864 to g = a + 6.
     */
    public static final class Mipmap {
        private Mipmap() {
        }

        public static int a = 2131492864;

        public static int b = 2131492865;

        public static int c = 2131492866;

        public static int d = 2131492867;

        public static int e = 2131492868;

        public static int f = 2131492869;

        public static int g = 2131492870;
    }

    /**
     * Values rise in name order from a = 2131558400 to b0 = 2131558593. a through B climb by one
     * for 28 names (to 2131558427), and C then jumps to 2131558437.
     */
    public static final class Layout {
        private Layout() {
        }

        public static int A = 2131558426;

        public static int B = 2131558427;

        public static int C = 2131558437;

        public static int D = 2131558438;

        public static int E = 2131558440;

        public static int F = 2131558441;

        public static int G = 2131558442;

        public static int H = 2131558443;

        public static int I = 2131558445;

        /**
         * J = 2131558549 is 104 above I = 2131558445, the largest step in Layout. It starts a
         * one-apart run through X = 2131558563.
         */
        public static int J = 2131558549;

        public static int K = 2131558550;

        public static int L = 2131558551;

        public static int M = 2131558552;

        public static int N = 2131558553;

        public static int O = 2131558554;

        public static int P = 2131558555;

        public static int Q = 2131558556;

        public static int R = 2131558557;

        public static int S = 2131558558;

        public static int T = 2131558559;

        public static int U = 2131558560;

        public static int V = 2131558561;

        public static int W = 2131558562;

        public static int X = 2131558563;

        public static int Y = 2131558585;

        public static int Z = 2131558586;

        public static int a = 2131558400;

        public static int a0 = 2131558587;

        public static int b = 2131558401;

        public static int b0 = 2131558593;

        public static int c = 2131558402;

        public static int d = 2131558403;

        public static int e = 2131558404;

        public static int f = 2131558405;

        public static int g = 2131558406;

        public static int h = 2131558407;

        public static int i = 2131558408;

        public static int j = 2131558409;

        public static int k = 2131558410;

        public static int l = 2131558411;

        public static int m = 2131558412;

        public static int n = 2131558413;

        public static int o = 2131558414;

        public static int p = 2131558415;

        public static int q = 2131558416;

        public static int r = 2131558417;

        public static int s = 2131558418;

        public static int t = 2131558419;

        public static int u = 2131558420;

        public static int v = 2131558421;

        public static int w = 2131558422;

        public static int x = 2131558423;

        public static int y = 2131558424;

        public static int z = 2131558425;
    }

    /**
     * a = 2131951634 through A = 2131951660 are one apart (27 names). B then jumps to 2131951742,
     * and B through X are one apart up to 2131951764.
     */
    public static final class Plurals {
        private Plurals() {
        }

        public static int A = 2131951660;

        public static int B = 2131951742;

        public static int C = 2131951743;

        public static int D = 2131951744;

        public static int E = 2131951745;

        public static int F = 2131951746;

        public static int G = 2131951747;

        public static int H = 2131951748;

        public static int I = 2131951749;

        public static int J = 2131951750;

        public static int K = 2131951751;

        public static int L = 2131951752;

        public static int M = 2131951753;

        public static int N = 2131951754;

        public static int O = 2131951755;

        public static int P = 2131951756;

        public static int Q = 2131951757;

        public static int R = 2131951758;

        public static int S = 2131951759;

        public static int T = 2131951760;

        public static int U = 2131951761;

        public static int V = 2131951762;

        public static int W = 2131951763;

        public static int X = 2131951764;

        /**
         * Y = 2131952055 and Z = 2131952093 are the two highest values in Plurals, well above X.
         */
        public static int Y = 2131952055;

        public static int Z = 2131952093;

        public static int a = 2131951634;

        public static int b = 2131951635;

        public static int c = 2131951636;

        public static int d = 2131951637;

        public static int e = 2131951638;

        public static int f = 2131951639;

        public static int g = 2131951640;

        public static int h = 2131951641;

        public static int i = 2131951642;

        public static int j = 2131951643;

        public static int k = 2131951644;

        public static int l = 2131951645;

        public static int m = 2131951646;

        public static int n = 2131951647;

        public static int o = 2131951648;

        public static int p = 2131951649;

        public static int q = 2131951650;

        public static int r = 2131951651;

        public static int s = 2131951652;

        public static int t = 2131951653;

        public static int u = 2131951654;

        public static int v = 2131951655;

        public static int w = 2131951656;

        public static int x = 2131951657;

        public static int y = 2131951658;

        public static int z = 2131951659;
    }

    /**
     * Names go up to digit 5. Here name order and value order disagree in several places, so
     * sorting these fields by name does not sort their values. Examples are l against m, A0
     * against B0 through D0, and the lowercase 0 and 4 series.
     */
    public static final class Style {
        private Style() {
        }

        public static int A = 2132017193;

        /**
         * A0 = 2132017246 is above B0 = 2132017243, C0 = 2132017244 and D0 = 2132017245. Likewise
         * E0 = 2132017327 is above F0 = 2132017319.
         */
        public static int A0 = 2132017246;

        public static int A1 = 2132017378;

        public static int A2 = 2132017545;

        public static int A3 = 2132017670;

        public static int A4 = 2132017988;

        public static int A5 = 2132018040;

        public static int B = 2132017194;

        public static int B0 = 2132017243;

        public static int B1 = 2132017379;

        public static int B2 = 2132017546;

        public static int B3 = 2132017671;

        public static int B4 = 2132017989;

        public static int B5 = 2132018041;

        public static int C = 2132017195;

        public static int C0 = 2132017244;

        public static int C1 = 2132017380;

        public static int C2 = 2132017552;

        public static int C3 = 2132017672;

        public static int C4 = 2132017990;

        public static int C5 = 2132018042;

        public static int D = 2132017196;

        public static int D0 = 2132017245;

        public static int D1 = 2132017381;

        public static int D2 = 2132017547;

        public static int D3 = 2132017673;

        public static int D4 = 2132017991;

        public static int D5 = 2132018043;

        public static int E = 2132017197;

        public static int E0 = 2132017327;

        public static int E1 = 2132017382;

        public static int E2 = 2132017548;

        public static int E3 = 2132017674;

        public static int E4 = 2132017992;

        public static int E5 = 2132018044;

        public static int F = 2132017198;

        public static int F0 = 2132017319;

        public static int F1 = 2132017383;

        public static int F2 = 2132017549;

        public static int F3 = 2132017675;

        public static int F4 = 2132017993;

        public static int F5 = 2132018045;

        public static int G = 2132017199;

        public static int G0 = 2132017320;

        public static int G1 = 2132017384;

        public static int G2 = 2132017550;

        public static int G3 = 2132017676;

        public static int G4 = 2132017994;

        public static int G5 = 2132018046;

        public static int H = 2132017200;

        public static int H0 = 2132017321;

        public static int H1 = 2132017385;

        public static int H2 = 2132017551;

        public static int H3 = 2132017677;

        public static int H4 = 2132017995;

        public static int H5 = 2132018047;

        public static int I = 2132017201;

        public static int I0 = 2132017322;

        public static int I1 = 2132017386;

        public static int I2 = 2132017553;

        public static int I3 = 2132017678;

        public static int I4 = 2132017996;

        public static int I5 = 2132018048;

        public static int J = 2132017202;

        public static int J0 = 2132017331;

        public static int J1 = 2132017387;

        public static int J2 = 2132017554;

        public static int J3 = 2132017679;

        /**
         * J4 = 2132018002 and K4 = 2132018003 are above L4 = 2132017997 through P4 = 2132018001.
         * Q4 then resumes at 2132018004.
         */
        public static int J4 = 2132018002;

        public static int J5 = 2132018049;

        public static int K = 2132017203;

        public static int K0 = 2132017332;

        public static int K1 = 2132017388;

        /**
         * K2 = 2132017628 is 74 above J2 = 2132017554. From K2 the values rise by one through Z2,
         * a3..z3 and A3..P3, 58 names covering 2132017628 to 2132017685.
         */
        public static int K2 = 2132017628;

        public static int K3 = 2132017680;

        public static int K4 = 2132018003;

        public static int K5 = 2132018050;

        public static int L = 2132017204;

        public static int L0 = 2132017333;

        public static int L1 = 2132017389;

        public static int L2 = 2132017629;

        public static int L3 = 2132017681;

        public static int L4 = 2132017997;

        public static int L5 = 2132018051;

        public static int M = 2132017205;

        public static int M0 = 2132017334;

        public static int M1 = 2132017390;

        public static int M2 = 2132017630;

        public static int M3 = 2132017682;

        public static int M4 = 2132017998;

        public static int M5 = 2132018052;

        public static int N = 2132017206;

        public static int N0 = 2132017339;

        public static int N1 = 2132017391;

        public static int N2 = 2132017631;

        public static int N3 = 2132017683;

        public static int N4 = 2132017999;

        public static int N5 = 2132018053;

        public static int O = 2132017207;

        public static int O0 = 2132017340;

        public static int O1 = 2132017392;

        public static int O2 = 2132017632;

        public static int O3 = 2132017684;

        public static int O4 = 2132018000;

        public static int O5 = 2132018054;

        public static int P = 2132017208;

        public static int P0 = 2132017341;

        public static int P1 = 2132017393;

        public static int P2 = 2132017633;

        public static int P3 = 2132017685;

        public static int P4 = 2132018001;

        public static int P5 = 2132018055;

        public static int Q = 2132017209;

        public static int Q0 = 2132017342;

        public static int Q1 = 2132017394;

        public static int Q2 = 2132017634;

        public static int Q3 = 2132017750;

        public static int Q4 = 2132018004;

        public static int Q5 = 2132018056;

        public static int R = 2132017210;

        public static int R0 = 2132017343;

        public static int R1 = 2132017395;

        public static int R2 = 2132017635;

        public static int R3 = 2132017751;

        public static int R4 = 2132018005;

        public static int R5 = 2132018057;

        public static int S = 2132017211;

        public static int S0 = 2132017348;

        public static int S1 = 2132017396;

        public static int S2 = 2132017636;

        public static int S3 = 2132017752;

        public static int S4 = 2132018006;

        /**
         * S5 = 2132018064 sits just above R5 = 2132018057. U5 = 2132018374 through Z5 = 2132018385
         * are the highest Style values.
         */
        public static int S5 = 2132018064;

        public static int T = 2132017212;

        public static int T0 = 2132017344;

        public static int T1 = 2132017397;

        public static int T2 = 2132017637;

        public static int T3 = 2132017871;

        public static int T4 = 2132018007;

        public static int T5 = 2132018065;

        public static int U = 2132017213;

        public static int U0 = 2132017345;

        public static int U1 = 2132017398;

        public static int U2 = 2132017638;

        public static int U3 = 2132017872;

        public static int U4 = 2132018008;

        public static int U5 = 2132018374;

        public static int V = 2132017214;

        public static int V0 = 2132017346;

        public static int V1 = 2132017399;

        public static int V2 = 2132017639;

        public static int V3 = 2132017873;

        public static int V4 = 2132018009;

        public static int V5 = 2132018381;

        public static int W = 2132017215;

        public static int W0 = 2132017347;

        public static int W1 = 2132017400;

        public static int W2 = 2132017640;

        public static int W3 = 2132017874;

        public static int W4 = 2132018010;

        public static int W5 = 2132018382;

        public static int X = 2132017216;

        public static int X0 = 2132017349;

        public static int X1 = 2132017401;

        public static int X2 = 2132017641;

        public static int X3 = 2132017875;

        public static int X4 = 2132018011;

        public static int X5 = 2132018383;

        public static int Y = 2132017217;

        public static int Y0 = 2132017350;

        public static int Y1 = 2132017402;

        public static int Y2 = 2132017642;

        public static int Y3 = 2132017876;

        public static int Y4 = 2132018012;

        public static int Y5 = 2132018384;

        public static int Z = 2132017218;

        public static int Z0 = 2132017351;

        public static int Z1 = 2132017403;

        public static int Z2 = 2132017643;

        public static int Z3 = 2132017877;

        public static int Z4 = 2132018013;

        public static int Z5 = 2132018385;

        /**
         * a = 2132017155 is the lowest Style value. a through e are one apart (to 2132017159), and
         * f jumps to 2132017169.
         */
        public static int a = 2132017155;

        public static int a0 = 2132017219;

        public static int a1 = 2132017352;

        public static int a2 = 2132017404;

        public static int a3 = 2132017644;

        public static int a4 = 2132017878;

        public static int a5 = 2132018014;

        public static int b = 2132017156;

        public static int b0 = 2132017220;

        public static int b1 = 2132017353;

        public static int b2 = 2132017405;

        public static int b3 = 2132017645;

        public static int b4 = 2132017879;

        public static int b5 = 2132018015;

        public static int c = 2132017157;

        public static int c0 = 2132017221;

        public static int c1 = 2132017354;

        public static int c2 = 2132017406;

        public static int c3 = 2132017646;

        /**
         * c4 = 2132017754 is below a4 = 2132017878 and b4 = 2132017879, so the lowercase 4 series
         * opens with two values far above the ones that follow.
         */
        public static int c4 = 2132017754;

        public static int c5 = 2132018016;

        public static int d = 2132017158;

        public static int d0 = 2132017222;

        public static int d1 = 2132017355;

        public static int d2 = 2132017407;

        public static int d3 = 2132017647;

        public static int d4 = 2132017755;

        public static int d5 = 2132018017;

        public static int e = 2132017159;

        public static int e0 = 2132017223;

        public static int e1 = 2132017356;

        public static int e2 = 2132017408;

        public static int e3 = 2132017648;

        public static int e4 = 2132017756;

        public static int e5 = 2132018018;

        public static int f = 2132017169;

        public static int f0 = 2132017224;

        public static int f1 = 2132017357;

        public static int f2 = 2132017409;

        public static int f3 = 2132017649;

        public static int f4 = 2132017757;

        public static int f5 = 2132018019;

        public static int g = 2132017170;

        public static int g0 = 2132017230;

        public static int g1 = 2132017358;

        public static int g2 = 2132017448;

        public static int g3 = 2132017650;

        public static int g4 = 2132017758;

        public static int g5 = 2132018020;

        public static int h = 2132017171;

        public static int h0 = 2132017231;

        public static int h1 = 2132017359;

        public static int h2 = 2132017449;

        public static int h3 = 2132017651;

        public static int h4 = 2132017761;

        public static int h5 = 2132018021;

        public static int i = 2132017172;

        public static int i0 = 2132017232;

        public static int i1 = 2132017360;

        public static int i2 = 2132017450;

        public static int i3 = 2132017652;

        public static int i4 = 2132017759;

        public static int i5 = 2132018022;

        public static int j = 2132017173;

        public static int j0 = 2132017278;

        public static int j1 = 2132017361;

        public static int j2 = 2132017493;

        public static int j3 = 2132017653;

        public static int j4 = 2132017760;

        public static int j5 = 2132018023;

        public static int k = 2132017174;

        public static int k0 = 2132017279;

        public static int k1 = 2132017362;

        public static int k2 = 2132017494;

        public static int k3 = 2132017654;

        public static int k4 = 2132017762;

        public static int k5 = 2132018024;

        /**
         * l = 2132017176 is one above m = 2132017175, the reverse of their letter order.
         */
        public static int l = 2132017176;

        public static int l0 = 2132017280;

        public static int l1 = 2132017363;

        public static int l2 = 2132017499;

        public static int l3 = 2132017655;

        public static int l4 = 2132017763;

        public static int l5 = 2132018025;

        public static int m = 2132017175;

        public static int m0 = 2132017281;

        public static int m1 = 2132017369;

        public static int m2 = 2132017500;

        public static int m3 = 2132017656;

        public static int m4 = 2132017766;

        public static int m5 = 2132018026;

        public static int n = 2132017180;

        public static int n0 = 2132017282;

        public static int n1 = 2132017370;

        public static int n2 = 2132017501;

        public static int n3 = 2132017657;

        public static int n4 = 2132017764;

        public static int n5 = 2132018027;

        public static int o = 2132017181;

        public static int o0 = 2132017283;

        /**
         * o1 = 2132017364 is below m1 = 2132017369 and n1 = 2132017370. p1 through s1 then
         * continue from 2132017365.
         */
        public static int o1 = 2132017364;

        public static int o2 = 2132017502;

        public static int o3 = 2132017658;

        public static int o4 = 2132017765;

        public static int o5 = 2132018028;

        public static int p = 2132017182;

        public static int p0 = 2132017284;

        public static int p1 = 2132017365;

        public static int p2 = 2132017503;

        public static int p3 = 2132017659;

        public static int p4 = 2132017768;

        public static int p5 = 2132018029;

        public static int q = 2132017183;

        /**
         * q0 = 2132017233 is below j0 through p0 (2132017278 to 2132017284), so the lowercase 0
         * series drops back after p0.
         */
        public static int q0 = 2132017233;

        public static int q1 = 2132017366;

        public static int q2 = 2132017504;

        public static int q3 = 2132017660;

        public static int q4 = 2132017769;

        public static int q5 = 2132018030;

        public static int r = 2132017184;

        public static int r0 = 2132017234;

        public static int r1 = 2132017367;

        public static int r2 = 2132017505;

        public static int r3 = 2132017661;

        public static int r4 = 2132017770;

        public static int r5 = 2132018031;

        public static int s = 2132017185;

        public static int s0 = 2132017235;

        public static int s1 = 2132017368;

        public static int s2 = 2132017506;

        public static int s3 = 2132017662;

        public static int s4 = 2132017773;

        public static int s5 = 2132018032;

        public static int t = 2132017186;

        public static int t0 = 2132017239;

        public static int t1 = 2132017371;

        public static int t2 = 2132017538;

        public static int t3 = 2132017663;

        public static int t4 = 2132017771;

        public static int t5 = 2132018033;

        public static int u = 2132017187;

        public static int u0 = 2132017236;

        public static int u1 = 2132017372;

        public static int u2 = 2132017539;

        public static int u3 = 2132017664;

        public static int u4 = 2132017772;

        public static int u5 = 2132018034;

        public static int v = 2132017188;

        public static int v0 = 2132017237;

        public static int v1 = 2132017373;

        public static int v2 = 2132017540;

        public static int v3 = 2132017665;

        public static int v4 = 2132017774;

        public static int v5 = 2132018035;

        public static int w = 2132017189;

        public static int w0 = 2132017238;

        public static int w1 = 2132017374;

        public static int w2 = 2132017541;

        public static int w3 = 2132017666;

        public static int w4 = 2132017775;

        public static int w5 = 2132018036;

        public static int x = 2132017190;

        public static int x0 = 2132017240;

        public static int x1 = 2132017375;

        public static int x2 = 2132017542;

        public static int x3 = 2132017667;

        public static int x4 = 2132017985;

        public static int x5 = 2132018037;

        public static int y = 2132017191;

        public static int y0 = 2132017241;

        public static int y1 = 2132017376;

        public static int y2 = 2132017543;

        public static int y3 = 2132017668;

        public static int y4 = 2132017986;

        public static int y5 = 2132018038;

        public static int z = 2132017192;

        public static int z0 = 2132017242;

        public static int z1 = 2132017377;

        public static int z2 = 2132017544;

        public static int z3 = 2132017669;

        public static int z4 = 2132017987;

        public static int z5 = 2132018039;
    }

    /**
     * Holds small ints from 0 to 126 and int arrays whose elements are all in ascending order, so
     * Arrays.binarySearch can be applied to any of them. In name order (a..z, A..Z, a0.., up to
     * digit 9) each array is followed by a run of ints that starts at 0 and gives one name per
     * element, so the run's last value is the array length minus one. For example, T has eight
     * elements and U through b0 hold 0 through 7. Array elements are either values from Id's band
     * or values between 16842752 and 16844359 that no field here holds.
     */
    public static final class Styleable {
        private Styleable() {
        }

        /**
         * A = 25 through D = 28 end the run that begins at b = 0 after array a. That run has 29
         * names, matching a's 29 elements.
         */
        public static int A = 25;

        public static int A0 = 3;

        public static int A1 = 19;

        public static int A2 = 71;

        public static int A3 = 123;

        /**
         * A4 = 0 begins the run A4 through H4 (0 to 7) after z4's eight elements.
         */
        public static int A4 = 0;

        public static int A6 = 2;

        public static int A7 = 0;

        public static int A8 = 20;

        public static int B = 26;

        public static int B1 = 20;

        public static int B2 = 72;

        public static int B3 = 124;

        public static int B4 = 1;

        /**
         * B5 = 0 begins the run B5 through E5 (0 to 3) after A5's four elements.
         */
        public static int B5 = 0;

        public static int B7 = 1;

        public static int B8 = 21;

        public static int C = 27;

        public static int C0 = 0;

        public static int C1 = 21;

        public static int C2 = 73;

        public static int C3 = 125;

        public static int C4 = 2;

        public static int C5 = 1;

        public static int C6 = 0;

        public static int C7 = 2;

        public static int C8 = 22;

        public static int D = 28;

        public static int D0 = 1;

        public static int D1 = 22;

        public static int D2 = 74;

        /**
         * D3 = 126 is the largest int in Styleable and ends the run that starts at h1 = 0.
         */
        public static int D3 = 126;

        public static int D4 = 3;

        public static int D5 = 2;

        public static int D7 = 3;

        public static int D8 = 23;

        public static int E0 = 2;

        public static int E1 = 23;

        public static int E2 = 75;

        public static int E4 = 4;

        public static int E5 = 3;

        public static int E6 = 0;

        public static int E7 = 4;

        public static int E8 = 24;

        /**
         * F = 0 is the only int after E, whose single element is 16842931. Values repeat across
         * runs, so an int here does not tell which run it belongs to: F, H, K, R, U and b all hold
         * 0.
         */
        public static int F = 0;

        public static int F0 = 3;

        public static int F1 = 24;

        public static int F2 = 76;

        /**
         * F3 = 0 is the whole run after E3, whose only element is Id.M's value.
         */
        public static int F3 = 0;

        public static int F4 = 5;

        public static int F6 = 1;

        public static int F7 = 5;

        public static int F8 = 25;

        public static int G0 = 4;

        public static int G1 = 25;

        public static int G2 = 77;

        public static int G4 = 6;

        public static int G5 = 0;

        public static int G7 = 6;

        public static int G8 = 26;

        public static int H = 0;

        public static int H0 = 5;

        public static int H1 = 26;

        public static int H2 = 78;

        /**
         * H3 = 0 begins the run H3 through T3 (0 to 12) after G3's 13 elements.
         */
        public static int H3 = 0;

        public static int H4 = 7;

        public static int H5 = 1;

        /**
         * H6 = 0 begins the run H6 through Z6 and a7 through j7 (0 to 28) after G6's 29 elements.
         */
        public static int H6 = 0;

        public static int H7 = 7;

        public static int H8 = 27;

        public static int I0 = 6;

        public static int I1 = 27;

        public static int I2 = 79;

        public static int I3 = 1;

        public static int I6 = 1;

        public static int I7 = 8;

        public static int I8 = 28;

        public static int J1 = 28;

        public static int J2 = 80;

        public static int J3 = 2;

        /**
         * J4 = 0 begins the run J4 through S4 (0 to 9) after I4's ten elements.
         */
        public static int J4 = 0;

        public static int J5 = 0;

        public static int J6 = 2;

        public static int J7 = 9;

        public static int J8 = 29;

        /**
         * K = 0 begins the run K through P (0 to 5) after J's six elements.
         */
        public static int K = 0;

        public static int K0 = 0;

        public static int K1 = 29;

        public static int K2 = 81;

        public static int K3 = 3;

        public static int K4 = 1;

        public static int K5 = 1;

        public static int K6 = 3;

        public static int K7 = 10;

        public static int L = 1;

        public static int L0 = 1;

        public static int L1 = 30;

        public static int L2 = 82;

        public static int L3 = 4;

        public static int L4 = 2;

        public static int L5 = 2;

        public static int L6 = 4;

        public static int L7 = 11;

        public static int L8 = 0;

        public static int M = 2;

        public static int M0 = 2;

        public static int M1 = 31;

        public static int M2 = 83;

        public static int M3 = 5;

        public static int M4 = 3;

        public static int M5 = 3;

        public static int M6 = 5;

        public static int M7 = 12;

        public static int M8 = 1;

        public static int N = 3;

        public static int N0 = 3;

        public static int N1 = 32;

        public static int N2 = 84;

        public static int N3 = 6;

        public static int N4 = 4;

        public static int N5 = 4;

        public static int N6 = 6;

        public static int N7 = 13;

        public static int N8 = 2;

        public static int O = 4;

        public static int O0 = 4;

        public static int O1 = 33;

        public static int O2 = 85;

        public static int O3 = 7;

        public static int O4 = 5;

        public static int O5 = 5;

        public static int O6 = 7;

        public static int O8 = 3;

        public static int P = 5;

        public static int P0 = 5;

        public static int P1 = 34;

        public static int P2 = 86;

        public static int P3 = 8;

        public static int P4 = 6;

        public static int P6 = 8;

        /**
         * P7 = 0 begins the run P7 through Z7 and a8 through e8 (0 to 15) after O7's 16 elements.
         */
        public static int P7 = 0;

        public static int P8 = 4;

        public static int Q0 = 6;

        public static int Q1 = 35;

        public static int Q2 = 87;

        public static int Q3 = 9;

        public static int Q4 = 7;

        /**
         * Q5 = 0 begins the run Q5 through Z5 and a6 through m6 (0 to 22) after P5's 23 elements.
         */
        public static int Q5 = 0;

        public static int Q6 = 9;

        public static int Q7 = 1;

        /**
         * R = 0 and S = 1 follow Q's two elements.
         */
        public static int R = 0;

        public static int R0 = 7;

        public static int R1 = 36;

        public static int R2 = 88;

        public static int R3 = 10;

        public static int R4 = 8;

        public static int R5 = 1;

        public static int R6 = 10;

        public static int R7 = 2;

        public static int R8 = 0;

        public static int S = 1;

        public static int S0 = 8;

        public static int S1 = 37;

        public static int S2 = 89;

        public static int S3 = 11;

        public static int S4 = 9;

        public static int S5 = 2;

        public static int S6 = 11;

        public static int S7 = 3;

        public static int S8 = 1;

        public static int T0 = 9;

        public static int T1 = 38;

        public static int T2 = 90;

        public static int T3 = 12;

        public static int T5 = 3;

        public static int T6 = 12;

        public static int T7 = 4;

        public static int T8 = 2;

        /**
         * U = 0 begins the run U, V, W, X, Y, Z, a0, b0 (0 to 7) after T's eight elements.
         */
        public static int U = 0;

        public static int U0 = 10;

        public static int U1 = 39;

        public static int U2 = 91;

        public static int U4 = 0;

        public static int U5 = 4;

        public static int U6 = 13;

        public static int U7 = 5;

        public static int V = 1;

        public static int V0 = 11;

        public static int V1 = 40;

        public static int V2 = 92;

        public static int V3 = 0;

        public static int V4 = 1;

        public static int V5 = 5;

        public static int V6 = 14;

        public static int V7 = 6;

        public static int V8 = 0;

        public static int W = 2;

        public static int W0 = 12;

        public static int W1 = 41;

        public static int W2 = 93;

        public static int W3 = 1;

        public static int W4 = 2;

        public static int W5 = 6;

        public static int W6 = 15;

        public static int W7 = 7;

        public static int W8 = 1;

        public static int X = 3;

        public static int X0 = 13;

        public static int X1 = 42;

        public static int X2 = 94;

        public static int X3 = 2;

        public static int X5 = 7;

        public static int X6 = 16;

        public static int X7 = 8;

        public static int X8 = 2;

        public static int Y = 4;

        public static int Y0 = 14;

        public static int Y1 = 43;

        public static int Y2 = 95;

        public static int Y3 = 3;

        public static int Y4 = 0;

        public static int Y5 = 8;

        public static int Y6 = 17;

        public static int Y7 = 9;

        public static int Z = 5;

        public static int Z0 = 15;

        public static int Z1 = 44;

        public static int Z2 = 96;

        public static int Z3 = 4;

        public static int Z4 = 1;

        public static int Z5 = 9;

        public static int Z6 = 18;

        public static int Z7 = 10;

        /**
         * Z8 = 0 begins the run that continues with a9 through e9 (1 to 5), six names for Y8's six
         * elements.
         */
        public static int Z8 = 0;

        public static int a0 = 6;

        public static int a1 = 16;

        public static int a2 = 45;

        public static int a3 = 97;

        public static int a6 = 10;

        public static int a7 = 19;

        public static int a8 = 11;

        public static int a9 = 1;

        /**
         * b = 0 begins the run b through z and A through D (0 to 28) after array a.
         */
        public static int b = 0;

        public static int b0 = 7;

        public static int b1 = 17;

        public static int b2 = 46;

        public static int b3 = 98;

        public static int b4 = 0;

        public static int b5 = 0;

        public static int b6 = 11;

        public static int b7 = 20;

        public static int b8 = 12;

        public static int b9 = 2;

        public static int c = 1;

        public static int c1 = 18;

        public static int c2 = 47;

        public static int c3 = 99;

        public static int c4 = 1;

        public static int c5 = 1;

        public static int c6 = 12;

        public static int c7 = 21;

        public static int c8 = 13;

        public static int c9 = 3;

        public static int d = 2;

        /**
         * d0 = 0 begins the run d0 through i0 (0 to 5) after c0's six elements.
         */
        public static int d0 = 0;

        public static int d1 = 19;

        public static int d2 = 48;

        public static int d3 = 100;

        public static int d4 = 2;

        public static int d5 = 2;

        public static int d6 = 13;

        public static int d7 = 22;

        public static int d8 = 14;

        public static int d9 = 4;

        public static int e = 3;

        public static int e0 = 1;

        public static int e1 = 20;

        public static int e2 = 49;

        public static int e3 = 101;

        public static int e4 = 3;

        public static int e5 = 3;

        public static int e6 = 14;

        public static int e7 = 23;

        public static int e8 = 15;

        public static int e9 = 5;

        public static int f = 4;

        public static int f0 = 2;

        public static int f1 = 21;

        public static int f2 = 50;

        public static int f3 = 102;

        public static int f5 = 4;

        public static int f6 = 15;

        public static int f7 = 24;

        public static int g = 5;

        public static int g0 = 3;

        public static int g2 = 51;

        public static int g3 = 103;

        public static int g4 = 0;

        public static int g5 = 5;

        public static int g6 = 16;

        public static int g7 = 25;

        /**
         * g8 = 0 begins the run g8 through z8 and A8 through J8 (0 to 29) after f8's 30 elements.
         */
        public static int g8 = 0;

        public static int h = 6;

        public static int h0 = 4;

        /**
         * h1 = 0 begins the longest run, h1 through D3, which has 127 names with values 0 to 126.
         * That count matches g1's 127 elements.
         */
        public static int h1 = 0;

        public static int h2 = 52;

        public static int h3 = 104;

        public static int h4 = 1;

        public static int h5 = 6;

        public static int h6 = 17;

        public static int h7 = 26;

        public static int h8 = 1;

        public static int i = 7;

        public static int i0 = 5;

        public static int i1 = 1;

        public static int i2 = 53;

        public static int i3 = 105;

        public static int i5 = 7;

        public static int i6 = 18;

        public static int i7 = 27;

        public static int i8 = 2;

        public static int j = 8;

        public static int j1 = 2;

        public static int j2 = 54;

        public static int j3 = 106;

        public static int j4 = 0;

        public static int j5 = 8;

        public static int j6 = 19;

        public static int j7 = 28;

        public static int j8 = 3;

        public static int k = 9;

        public static int k0 = 0;

        public static int k1 = 3;

        public static int k2 = 55;

        public static int k3 = 107;

        public static int k4 = 1;

        public static int k5 = 9;

        public static int k6 = 20;

        public static int k8 = 4;

        public static int l = 10;

        public static int l0 = 1;

        public static int l1 = 4;

        public static int l2 = 56;

        public static int l3 = 108;

        public static int l4 = 2;

        public static int l5 = 10;

        public static int l6 = 21;

        public static int l7 = 0;

        public static int l8 = 5;

        public static int m = 11;

        public static int m1 = 5;

        public static int m2 = 57;

        public static int m3 = 109;

        public static int m4 = 3;

        public static int m5 = 11;

        public static int m6 = 22;

        public static int m7 = 1;

        public static int m8 = 6;

        public static int n = 12;

        public static int n0 = 0;

        public static int n1 = 6;

        public static int n2 = 58;

        public static int n3 = 110;

        public static int n4 = 4;

        public static int n7 = 2;

        public static int n8 = 7;

        public static int o = 13;

        public static int o0 = 1;

        public static int o1 = 7;

        public static int o2 = 59;

        public static int o3 = 111;

        public static int o4 = 5;

        public static int o5 = 0;

        public static int o6 = 0;

        public static int o7 = 3;

        public static int o8 = 8;

        public static int p = 14;

        public static int p0 = 2;

        public static int p1 = 8;

        public static int p2 = 60;

        public static int p3 = 112;

        public static int p4 = 6;

        public static int p5 = 1;

        public static int p6 = 1;

        public static int p7 = 4;

        public static int p8 = 9;

        public static int q = 15;

        public static int q0 = 3;

        public static int q1 = 9;

        public static int q2 = 61;

        public static int q3 = 113;

        public static int q6 = 2;

        public static int q8 = 10;

        public static int r = 16;

        public static int r1 = 10;

        public static int r2 = 62;

        public static int r3 = 114;

        public static int r4 = 0;

        public static int r5 = 0;

        public static int r6 = 3;

        public static int r7 = 0;

        public static int r8 = 11;

        public static int s = 17;

        public static int s0 = 0;

        public static int s1 = 11;

        public static int s2 = 63;

        public static int s3 = 115;

        public static int s4 = 1;

        public static int s5 = 1;

        public static int s6 = 4;

        public static int s7 = 1;

        public static int s8 = 12;

        public static int t = 18;

        public static int t0 = 1;

        public static int t1 = 12;

        public static int t2 = 64;

        public static int t3 = 116;

        public static int t4 = 2;

        public static int t5 = 2;

        public static int t6 = 5;

        public static int t7 = 2;

        public static int t8 = 13;

        public static int u = 19;

        public static int u0 = 2;

        public static int u1 = 13;

        public static int u2 = 65;

        public static int u3 = 117;

        public static int u4 = 3;

        public static int u5 = 3;

        public static int u6 = 6;

        public static int u7 = 3;

        public static int u8 = 14;

        public static int v = 20;

        public static int v0 = 3;

        public static int v1 = 14;

        public static int v2 = 66;

        public static int v3 = 118;

        public static int v4 = 4;

        public static int v5 = 4;

        public static int v6 = 7;

        public static int v7 = 4;

        public static int v8 = 15;

        public static int w = 21;

        public static int w1 = 15;

        public static int w2 = 67;

        public static int w3 = 119;

        public static int w4 = 5;

        public static int w5 = 5;

        public static int w6 = 8;

        public static int w7 = 5;

        public static int w8 = 16;

        public static int x = 22;

        public static int x0 = 0;

        public static int x1 = 16;

        public static int x2 = 68;

        public static int x3 = 120;

        public static int x4 = 6;

        public static int x5 = 6;

        public static int x8 = 17;

        public static int y = 23;

        public static int y0 = 1;

        public static int y1 = 17;

        public static int y2 = 69;

        public static int y3 = 121;

        public static int y4 = 7;

        public static int y5 = 7;

        public static int y6 = 0;

        public static int y7 = 0;

        public static int y8 = 18;

        public static int z = 24;

        public static int z0 = 2;

        public static int z1 = 18;

        public static int z2 = 70;

        public static int z3 = 122;

        public static int z5 = 8;

        public static int z6 = 1;

        public static int z8 = 19;

        /**
         * All 29 elements are values of Id fields, listed by value from Id.X = 2130968663 to Id.x4
         * = 2130969919. Array fields are not final and their elements can be written, so any write
         * through this reference is seen by every reader of Styleable.a.
         */
        public static int[] a = new int[] { 2130968663, 2130968671, 2130968672, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130968979, 2130969006, 2130969007, 2130969042, 2130969171, 2130969179, 2130969185, 2130969186, 2130969190, 2130969211, 2130969238, 2130969369, 2130969525, 2130969583, 2130969606, 2130969607, 2130969757, 2130969761, 2130969905, 2130969919 };

        /**
         * Its single element, 16842931, lies outside every band here. The same value opens i4 and
         * A5, but each initializer creates its own array, so writing into E leaves those
         * unchanged.
         */
        public static int[] E = new int[] { 16842931 };

        /**
         * Its single element, 16843071, is also the first element of G3.
         */
        public static int[] G = new int[] { 16843071 };

        /**
         * Zero length, so any index read throws ArrayIndexOutOfBoundsException. In name order the
         * array J follows it directly, with no run of ints in between.
         */
        public static int[] I = new int[0];

        /**
         * Six Id values: Id.X, Id.Y, Id.B0, Id.Z1, Id.M3 and Id.x4.
         */
        public static int[] J = new int[] { 2130968663, 2130968671, 2130968834, 2130969171, 2130969761, 2130969919 };

        /**
         * Holds Id.K1 then Id.j2.
         */
        public static int[] Q = new int[] { 2130969073, 2130969219 };

        /**
         * Eight elements: 16842994 (also an element of U8), then Id.l0, Id.m0, Id.A2, Id.B2,
         * Id.Q2, Id.y3 and Id.z3.
         */
        public static int[] T = new int[] { 16842994, 2130968739, 2130968742, 2130969357, 2130969358, 2130969521, 2130969695, 2130969703 };

        /**
         * Six values, all outside Id's band. q7 holds the same six values in the same order but is
         * a distinct array object, so c0 == q7 is false while Arrays.equals(c0, q7) is true.
         */
        public static int[] c0 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

        /**
         * Two values. 16843161 is also the first element of m0 and the only element of x7.
         */
        public static int[] j0 = new int[] { 16842960, 16843161 };

        /**
         * Four values outside Id's band, beginning with 16843161.
         */
        public static int[] m0 = new int[] { 16843161, 16843849, 16843850, 16843851 };

        /**
         * One value below Id's band, then Id.E3, Id.m4 and Id.n4. Id.E3 is an int in Id and is not
         * Styleable's array E3.
         */
        public static int[] r0 = new int[] { 16843033, 2130969726, 2130969902, 2130969903 };

        /**
         * Holds 16843074, which z7 also contains, then Id.j4, Id.k4 and Id.l4.
         */
        public static int[] w0 = new int[] { 16843074, 2130969896, 2130969897, 2130969898 };

        /**
         * Seven values, all outside Id's band. Its first, 16842804, is also the first element of
         * J0 and of G6.
         */
        public static int[] B0 = new int[] { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

        /**
         * Twenty-two elements: 16842804, then Id.S through Id.W (2130968651 to 2130968655), then
         * Id values up to Id.d4. It includes 2130969046, which lies between Id.J1 and Id.K1 and
         * matches no Id field. K0 through f1 (0 to 21) follow it in name order.
         */
        public static int[] J0 = new int[] { 16842804, 2130968651, 2130968652, 2130968653, 2130968654, 2130968655, 2130969019, 2130969020, 2130969021, 2130969022, 2130969024, 2130969025, 2130969026, 2130969027, 2130969046, 2130969111, 2130969147, 2130969157, 2130969267, 2130969350, 2130969811, 2130969866 };

        /**
         * 127 elements: two below Id's band, then values from Id.a up to Id.S4. 2130968596 and
         * 2130968607 fall between Id.r and Id.s and between Id.B and Id.C respectively, so no Id
         * field carries them.
         */
        public static int[] g1 = new int[] { 16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968616, 2130968623, 2130968624, 2130968625, 2130968626, 2130968649, 2130968712, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968744, 2130968745, 2130968780, 2130968791, 2130968847, 2130968848, 2130968849, 2130968851, 2130968852, 2130968853, 2130968854, 2130968879, 2130968881, 2130968903, 2130968948, 2130968997, 2130969002, 2130969003, 2130969009, 2130969014, 2130969032, 2130969034, 2130969038, 2130969039, 2130969041, 2130969185, 2130969204, 2130969353, 2130969354, 2130969355, 2130969356, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969556, 2130969557, 2130969558, 2130969582, 2130969584, 2130969614, 2130969616, 2130969617, 2130969618, 2130969660, 2130969665, 2130969667, 2130969668, 2130969714, 2130969715, 2130969774, 2130969834, 2130969836, 2130969837, 2130969838, 2130969840, 2130969841, 2130969842, 2130969843, 2130969854, 2130969855, 2130969922, 2130969923, 2130969925, 2130969926, 2130969976, 2130969991, 2130969992, 2130969993, 2130969994, 2130969995, 2130969996, 2130969997, 2130969998, 2130969999, 2130970000 };

        /**
         * Its only element is Id.M's value, 2130968630.
         */
        public static int[] E3 = new int[] { 2130968630 };

        /**
         * Thirteen elements: 16843071 (G's value) and 16843072 (also in f8), then Id.r0, Id.s0,
         * Id.t0, Id.u0, Id.v0, Id.w0, Id.d1, Id.e1, Id.f1, Id.g1 and Id.h1.
         */
        public static int[] G3 = new int[] { 16843071, 16843072, 2130968755, 2130968756, 2130968757, 2130968759, 2130968760, 2130968761, 2130968939, 2130968940, 2130968942, 2130968943, 2130968945 };

        /**
         * Five elements: 16843173 (also n5's first), 16843551, 16844359 (the largest value outside
         * Id's band in any array), Id.N, and 2130969262, one above Id.m2.
         */
        public static int[] U3 = new int[] { 16843173, 16843551, 16844359, 2130968631, 2130969262 };

        /**
         * Holds 16843015, then Id.j0, Id.p0 and Id.q0. b4 through e4 (0 to 3) follow it.
         */
        public static int[] a4 = new int[] { 16843015, 2130968736, 2130968746, 2130968747 };

        /**
         * Holds Id.m2 and Id.G3; g4 = 0 and h4 = 1 follow it.
         */
        public static int[] f4 = new int[] { 2130969261, 2130969746 };

        /**
         * Seven elements: 16842931, then Id.p2, Id.q2, Id.r2, Id.s2, Id.t2 and Id.u2. j4 through
         * p4 (0 to 6) follow it.
         */
        public static int[] i4 = new int[] { 16842931, 2130969277, 2130969278, 2130969279, 2130969328, 2130969338, 2130969339 };

        /**
         * Eight Id values: Id.P, Id.Q, Id.c0, Id.E0, Id.y1, Id.X1, Id.A3 and Id.f4. r4 through y4
         * (0 to 7) follow it.
         */
        public static int[] q4 = new int[] { 2130968644, 2130968645, 2130968692, 2130968846, 2130969023, 2130969164, 2130969713, 2130969877 };

        /**
         * Eight consecutive numbers, 2130969148 to 2130969155. Id.O1, Id.P1, Id.Q1, Id.R1, Id.S1
         * and Id.T1 carry six of them, while 2130969150 and 2130969155 match no Id field.
         */
        public static int[] z4 = new int[] { 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155 };

        /**
         * Ten elements: five below Id's band, then Id.M1, Id.U1, Id.V1, Id.W1 and Id.G4.
         */
        public static int[] I4 = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969146, 2130969156, 2130969157, 2130969158, 2130969956 };

        /**
         * Three values outside Id's band; U4, V4 and W4 (0 to 2) follow it.
         */
        public static int[] T4 = new int[] { 16842755, 16842960, 16842961 };

        /**
         * Its two values are T4's first and third, 16842755 and 16842961; Y4 = 0 and Z4 = 1 follow
         * it.
         */
        public static int[] X4 = new int[] { 16842755, 16842961 };

        /**
         * Twelve values, all outside Id's band; b5 through m5 (0 to 11) follow it.
         */
        public static int[] a5 = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

        /**
         * Two values outside Id's band; o5 = 0 and p5 = 1 follow it.
         */
        public static int[] n5 = new int[] { 16843173, 16844052 };

        /**
         * Nine elements: five below Id's band (the first, 16842927, also opens f8), then Id.q1,
         * Id.s1, Id.O2 and Id.w3. r5 through z5 (0 to 8) follow it.
         */
        public static int[] q5 = new int[] { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969007, 2130969012, 2130969458, 2130969689 };

        /**
         * Four values outside Id's band, starting with 16842931, the same value as E's single
         * element.
         */
        public static int[] A5 = new int[] { 16842931, 16842996, 16842997, 16843137 };

        /**
         * Two values outside Id's band; G5 = 0 and H5 = 1 follow it.
         */
        public static int[] F5 = new int[] { 16843436, 16843437 };

        /**
         * Six values outside Id's band. Five of them (16842766, 16842960, 16843156, 16843230,
         * 16843231) also appear in P5; the sixth, 16843232, does not.
         */
        public static int[] I5 = new int[] { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

        /**
         * Twenty-three elements: thirteen below Id's band, then Id.n, Id.F, Id.G, Id.O, Id.W0,
         * Id.e2, Id.f2, Id.U2, Id.v3 and Id.C4.
         */
        public static int[] P5 = new int[] { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968632, 2130968932, 2130969197, 2130969198, 2130969533, 2130969687, 2130969928 };

        /**
         * Nine elements: seven below Id's band, then Id.g3 and Id.H3. o6 through w6 (0 to 8)
         * follow it.
         */
        public static int[] n6 = new int[] { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969599, 2130969751 };

        /**
         * Holds 16843126 (also k7's first), 16843465 and Id.V2; y6, z6 and A6 (0 to 2) follow it.
         */
        public static int[] x6 = new int[] { 16843126, 16843465, 2130969544 };

        /**
         * Its only element is Id.F3's value; C6 = 0 follows it.
         */
        public static int[] B6 = new int[] { 2130969737 };

        /**
         * Holds Id.W2 and Id.Z2; E6 = 0 and F6 = 1 follow it.
         */
        public static int[] D6 = new int[] { 2130969547, 2130969554 };

        /**
         * Twenty-nine elements: seven below Id's band and twenty-two within it. Eight of the
         * latter (2130968637, 2130968638, 2130968650, 2130968662, 2130969170, 2130969178,
         * 2130969659, 2130969968) match no Id field.
         */
        public static int[] G6 = new int[] { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968637, 2130968638, 2130968650, 2130968662, 2130968673, 2130968827, 2130968922, 2130968989, 2130969166, 2130969170, 2130969178, 2130969199, 2130969273, 2130969611, 2130969612, 2130969657, 2130969658, 2130969659, 2130969756, 2130969765, 2130969968, 2130969982 };

        /**
         * Five elements: four below Id's band, then Id.e3. l7 through p7 (0 to 4) follow it.
         */
        public static int[] k7 = new int[] { 16842930, 16843126, 16843131, 16843362, 2130969583 };

        /**
         * Same six values as c0 in a separate array; r7 through w7 (0 to 5) follow it.
         */
        public static int[] q7 = new int[] { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

        /**
         * Its single element, 16843161, also appears in j0 and m0; y7 = 0 follows it.
         */
        public static int[] x7 = new int[] { 16843161 };

        /**
         * Fourteen elements: three below Id's band, including 16843074 from w0, then eleven Id
         * values. A7 through N7 (0 to 13) follow it.
         */
        public static int[] z7 = new int[] { 16843044, 16843045, 16843074, 2130969694, 2130969720, 2130969770, 2130969771, 2130969775, 2130969888, 2130969889, 2130969890, 2130969933, 2130969945, 2130969946 };

        /**
         * Sixteen elements: twelve below Id's band, then Id.N1, Id.V1, Id.S3 and Id.d4, all four
         * of which also appear in J0.
         */
        public static int[] O7 = new int[] { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969147, 2130969157, 2130969811, 2130969866 };

        /**
         * Thirty elements: 16842927, 16843072, then 28 Id values. These include Id.X0 through
         * Id.c1 (2130968933 to 2130968938), a stretch that Styleable.a also contains.
         */
        public static int[] f8 = new int[] { 16842927, 16843072, 2130968737, 2130968835, 2130968836, 2130968933, 2130968934, 2130968935, 2130968936, 2130968937, 2130968938, 2130969369, 2130969371, 2130969450, 2130969459, 2130969522, 2130969523, 2130969583, 2130969757, 2130969759, 2130969760, 2130969905, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969916, 2130969917 };

        /**
         * Holds 16842752, the smallest value below Id's band in any array, and 16842970, then
         * Id.X2, Id.Y2 and Id.e4. L8 through P8 (0 to 4) follow it.
         */
        public static int[] K8 = new int[] { 16842752, 16842970, 2130969549, 2130969552, 2130969876 };

        /**
         * Holds 16842964, Id.a0 and Id.b0; R8, S8 and T8 (0 to 2) follow it.
         */
        public static int[] Q8 = new int[] { 16842964, 2130968673, 2130968674 };

        /**
         * Three values outside Id's band; 16842994 also opens T. V8, W8 and X8 (0 to 2) follow it.
         */
        public static int[] U8 = new int[] { 16842960, 16842994, 16842995 };

        /**
         * Six Id values, Id.P0 through Id.U0, in ascending order like every array here.
         */
        public static int[] Y8 = new int[] { 2130968908, 2130968910, 2130968911, 2130968917, 2130968918, 2130968920 };
    }

    /**
     * Holds one value, a = 2132148224, the highest in this document and above the whole of Style's
     * band.
     */
    public static final class Xml {
        private Xml() {
        }

        public static int a = 2132148224;
    }
}
