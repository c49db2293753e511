/*
 * Holds three groups of named int identifiers as public static fields of nested classes, with no
 * methods that read, check or combine them: callers read a number by qualified name, such as
 * AppResources.DimenIds.dimen_a, and pass it on themselves. Each group is a final class with a
 * private constructor, so it serves only as a namespace and never carries instance state. Values
 * rise across the groups in declaration order, DimenIds lowest, then ViewIds, then MiscIds, so no
 * two fields in the file hold the same number. Each nested class runs its static initializer on
 * the first read of one of its own fields, independently of the others.
 */
package app.resources2;

/**
 * Final, and its only constructor is private, so code outside this class can neither subclass nor
 * instantiate it; it has no fields of its own and exists to qualify the three nested group names.
 */
public final class AppResources {
    /**
     * The empty private constructor replaces the implicit public one that Java would otherwise
     * add; without it, callers could create AppResources objects that hold nothing.
     */
    private AppResources() {

    }
    /**
     * Groups 660 int fields, one per declaration, whose values strictly increase from 2131165184
     * at dimen_a to 2131165943 at dimen_Jb. The 760 numbers in that inclusive range outnumber the
     * fields because some numbers are skipped. Names follow a fixed cycle: a single letter a to z
     * then A to Z, then the same 52 letters with suffix 0, then 1, and so on up to 9, then letter
     * pairs starting with aa.
     */
    public static final class DimenIds {
        /**
         * Private, so DimenIds cannot be instantiated from outside; every member is static, so an
         * instance would have nothing to hold.
         */
        private DimenIds() {

        }
        /**
         * These fields are static but not final, so they are not compile-time constants. javac
         * does not copy their values into calling classes, and each read fetches the current value
         * at run time. Any code can reassign them. They also cannot serve as case labels in a
         * switch or as annotation element values, since both require constant expressions.
         */
        public static int dimen_a = 2131165184;
        /**
         * This is dimen_a plus 2, not plus 1, because 2131165185 belongs to no field in this file.
         * Any code that assumes adjacent names have adjacent values is off by one from here on.
         */
        public static int dimen_b = 2131165186;
        public static int dimen_c = 2131165187;
        public static int dimen_d = 2131165188;
        public static int dimen_e = 2131165189;
        public static int dimen_f = 2131165190;
        public static int dimen_g = 2131165191;
        public static int dimen_h = 2131165192;
        public static int dimen_i = 2131165193;
        public static int dimen_j = 2131165194;
        public static int dimen_k = 2131165195;
        /**
         * Another gap: dimen_k is 2131165195 and this field is 2131165197, so 2131165196 is unused
         * here. Such single skips recur roughly every twelve fields, for example 2131165208 before
         * dimen_w and 2131165220 before dimen_H. A value therefore cannot be computed from a
         * field's position in the list; read the field itself.
         */
        public static int dimen_l = 2131165197;
        public static int dimen_m = 2131165198;
        public static int dimen_n = 2131165199;
        public static int dimen_o = 2131165200;
        public static int dimen_p = 2131165201;
        public static int dimen_q = 2131165202;
        public static int dimen_r = 2131165203;
        public static int dimen_s = 2131165204;
        public static int dimen_t = 2131165205;
        public static int dimen_u = 2131165206;
        public static int dimen_v = 2131165207;
        public static int dimen_w = 2131165209;
        public static int dimen_x = 2131165210;
        public static int dimen_y = 2131165211;
        public static int dimen_z = 2131165212;
        /**
         * Uppercase names come after the lowercase ones in the name cycle while values keep rising
         * without a break: dimen_z is 2131165212 and this field is 2131165213.
         */
        public static int dimen_A = 2131165213;
        public static int dimen_B = 2131165214;
        public static int dimen_C = 2131165215;
        public static int dimen_D = 2131165216;
        public static int dimen_E = 2131165217;
        public static int dimen_F = 2131165218;
        public static int dimen_G = 2131165219;
        public static int dimen_H = 2131165221;
        public static int dimen_I = 2131165222;
        public static int dimen_J = 2131165223;
        public static int dimen_K = 2131165224;
        public static int dimen_L = 2131165225;
        public static int dimen_M = 2131165226;
        public static int dimen_N = 2131165227;
        public static int dimen_O = 2131165228;
        public static int dimen_P = 2131165229;
        public static int dimen_Q = 2131165230;
        public static int dimen_R = 2131165231;
        public static int dimen_S = 2131165233;
        public static int dimen_T = 2131165234;
        public static int dimen_U = 2131165235;
        public static int dimen_V = 2131165236;
        public static int dimen_W = 2131165237;
        public static int dimen_X = 2131165238;
        public static int dimen_Y = 2131165239;
        public static int dimen_Z = 2131165240;
        /**
         * The suffix-0 block starts here and continues the ascending run directly from dimen_Z at
         * 2131165240, with no skipped number between them.
         */
        public static int dimen_a0 = 2131165241;
        public static int dimen_b0 = 2131165242;
        public static int dimen_c0 = 2131165243;
        public static int dimen_d0 = 2131165245;
        public static int dimen_e0 = 2131165246;
        public static int dimen_f0 = 2131165247;
        public static int dimen_g0 = 2131165248;
        public static int dimen_h0 = 2131165249;
        public static int dimen_i0 = 2131165250;
        public static int dimen_j0 = 2131165251;
        public static int dimen_k0 = 2131165252;
        public static int dimen_l0 = 2131165253;
        public static int dimen_m0 = 2131165254;
        public static int dimen_n0 = 2131165255;
        public static int dimen_o0 = 2131165257;
        public static int dimen_p0 = 2131165258;
        public static int dimen_q0 = 2131165259;
        public static int dimen_r0 = 2131165260;
        public static int dimen_s0 = 2131165261;
        public static int dimen_t0 = 2131165262;
        public static int dimen_u0 = 2131165263;
        public static int dimen_v0 = 2131165264;
        public static int dimen_w0 = 2131165265;
        public static int dimen_x0 = 2131165266;
        public static int dimen_y0 = 2131165267;
        public static int dimen_z0 = 2131165269;
        public static int dimen_A0 = 2131165270;
        public static int dimen_B0 = 2131165271;
        public static int dimen_C0 = 2131165272;
        public static int dimen_D0 = 2131165273;
        public static int dimen_E0 = 2131165274;
        public static int dimen_F0 = 2131165275;
        public static int dimen_G0 = 2131165276;
        public static int dimen_H0 = 2131165277;
        public static int dimen_I0 = 2131165278;
        public static int dimen_J0 = 2131165279;
        public static int dimen_K0 = 2131165281;
        public static int dimen_L0 = 2131165282;
        public static int dimen_M0 = 2131165283;
        public static int dimen_N0 = 2131165284;
        public static int dimen_O0 = 2131165285;
        public static int dimen_P0 = 2131165286;
        public static int dimen_Q0 = 2131165287;
        public static int dimen_R0 = 2131165288;
        public static int dimen_S0 = 2131165289;
        public static int dimen_T0 = 2131165290;
        public static int dimen_U0 = 2131165291;
        public static int dimen_V0 = 2131165293;
        public static int dimen_W0 = 2131165294;
        public static int dimen_X0 = 2131165295;
        public static int dimen_Y0 = 2131165296;
        public static int dimen_Z0 = 2131165297;
        /**
         * The suffix-1 block follows dimen_Z0 at 2131165297 with a step of exactly 1, like the
         * join between the earlier blocks.
         */
        public static int dimen_a1 = 2131165298;
        public static int dimen_b1 = 2131165299;
        public static int dimen_c1 = 2131165300;
        public static int dimen_d1 = 2131165301;
        public static int dimen_e1 = 2131165302;
        public static int dimen_f1 = 2131165303;
        /**
         * dimen_f1 is 2131165303, this is 2131165305 and dimen_h1 is 2131165307, so two skips sit
         * back to back. The same pattern appears at dimen_n3/dimen_o3, dimen_u5/dimen_v5 and
         * dimen_B7/dimen_C7, where the usual gap spacing of about twelve fields shortens to one.
         */
        public static int dimen_g1 = 2131165305;
        public static int dimen_h1 = 2131165307;
        public static int dimen_i1 = 2131165308;
        public static int dimen_j1 = 2131165309;
        public static int dimen_k1 = 2131165310;
        public static int dimen_l1 = 2131165311;
        public static int dimen_m1 = 2131165312;
        public static int dimen_n1 = 2131165313;
        public static int dimen_o1 = 2131165314;
        public static int dimen_p1 = 2131165315;
        public static int dimen_q1 = 2131165316;
        public static int dimen_r1 = 2131165317;
        public static int dimen_s1 = 2131165319;
        public static int dimen_t1 = 2131165320;
        public static int dimen_u1 = 2131165321;
        public static int dimen_v1 = 2131165322;
        public static int dimen_w1 = 2131165323;
        public static int dimen_x1 = 2131165324;
        public static int dimen_y1 = 2131165325;
        public static int dimen_z1 = 2131165326;
        public static int dimen_A1 = 2131165327;
        public static int dimen_B1 = 2131165328;
        public static int dimen_C1 = 2131165329;
        public static int dimen_D1 = 2131165331;
        public static int dimen_E1 = 2131165332;
        public static int dimen_F1 = 2131165333;
        public static int dimen_G1 = 2131165334;
        public static int dimen_H1 = 2131165335;
        public static int dimen_I1 = 2131165336;
        public static int dimen_J1 = 2131165337;
        public static int dimen_K1 = 2131165338;
        public static int dimen_L1 = 2131165339;
        public static int dimen_M1 = 2131165340;
        public static int dimen_N1 = 2131165341;
        public static int dimen_O1 = 2131165343;
        public static int dimen_P1 = 2131165344;
        public static int dimen_Q1 = 2131165345;
        public static int dimen_R1 = 2131165346;
        public static int dimen_S1 = 2131165347;
        public static int dimen_T1 = 2131165348;
        public static int dimen_U1 = 2131165349;
        public static int dimen_V1 = 2131165350;
        public static int dimen_W1 = 2131165351;
        public static int dimen_X1 = 2131165352;
        public static int dimen_Y1 = 2131165353;
        public static int dimen_Z1 = 2131165355;
        /**
         * The suffix-2 block begins, still ascending by 1 from dimen_Z1 at 2131165355.
         */
        public static int dimen_a2 = 2131165356;
        public static int dimen_b2 = 2131165357;
        public static int dimen_c2 = 2131165358;
        public static int dimen_d2 = 2131165359;
        public static int dimen_e2 = 2131165360;
        public static int dimen_f2 = 2131165361;
        public static int dimen_g2 = 2131165362;
        public static int dimen_h2 = 2131165363;
        public static int dimen_i2 = 2131165364;
        public static int dimen_j2 = 2131165365;
        public static int dimen_k2 = 2131165367;
        public static int dimen_l2 = 2131165368;
        public static int dimen_m2 = 2131165369;
        public static int dimen_n2 = 2131165370;
        public static int dimen_o2 = 2131165371;
        public static int dimen_p2 = 2131165372;
        public static int dimen_q2 = 2131165373;
        public static int dimen_r2 = 2131165374;
        public static int dimen_s2 = 2131165375;
        public static int dimen_t2 = 2131165376;
        public static int dimen_u2 = 2131165377;
        public static int dimen_v2 = 2131165379;
        public static int dimen_w2 = 2131165380;
        public static int dimen_x2 = 2131165381;
        public static int dimen_y2 = 2131165382;
        public static int dimen_z2 = 2131165383;
        public static int dimen_A2 = 2131165384;
        public static int dimen_B2 = 2131165385;
        public static int dimen_C2 = 2131165386;
        public static int dimen_D2 = 2131165387;
        public static int dimen_E2 = 2131165388;
        public static int dimen_F2 = 2131165389;
        public static int dimen_G2 = 2131165391;
        public static int dimen_H2 = 2131165392;
        public static int dimen_I2 = 2131165393;
        public static int dimen_J2 = 2131165394;
        public static int dimen_K2 = 2131165395;
        public static int dimen_L2 = 2131165396;
        public static int dimen_M2 = 2131165397;
        public static int dimen_N2 = 2131165398;
        public static int dimen_O2 = 2131165399;
        public static int dimen_P2 = 2131165400;
        public static int dimen_Q2 = 2131165401;
        public static int dimen_R2 = 2131165403;
        public static int dimen_S2 = 2131165404;
        public static int dimen_T2 = 2131165405;
        public static int dimen_U2 = 2131165406;
        public static int dimen_V2 = 2131165407;
        public static int dimen_W2 = 2131165408;
        public static int dimen_X2 = 2131165409;
        public static int dimen_Y2 = 2131165410;
        public static int dimen_Z2 = 2131165411;
        public static int dimen_a3 = 2131165412;
        public static int dimen_b3 = 2131165413;
        public static int dimen_c3 = 2131165415;
        public static int dimen_d3 = 2131165416;
        public static int dimen_e3 = 2131165417;
        public static int dimen_f3 = 2131165418;
        public static int dimen_g3 = 2131165419;
        public static int dimen_h3 = 2131165420;
        public static int dimen_i3 = 2131165421;
        public static int dimen_j3 = 2131165422;
        public static int dimen_k3 = 2131165423;
        public static int dimen_l3 = 2131165424;
        public static int dimen_m3 = 2131165425;
        public static int dimen_n3 = 2131165427;
        /**
         * dimen_m3 is 2131165425, dimen_n3 is 2131165427 and this field is 2131165429, skipping
         * both 2131165426 and 2131165428.
         */
        public static int dimen_o3 = 2131165429;
        public static int dimen_p3 = 2131165430;
        public static int dimen_q3 = 2131165431;
        public static int dimen_r3 = 2131165432;
        public static int dimen_s3 = 2131165433;
        public static int dimen_t3 = 2131165434;
        public static int dimen_u3 = 2131165435;
        public static int dimen_v3 = 2131165436;
        public static int dimen_w3 = 2131165437;
        public static int dimen_x3 = 2131165438;
        public static int dimen_y3 = 2131165439;
        public static int dimen_z3 = 2131165441;
        public static int dimen_A3 = 2131165442;
        public static int dimen_B3 = 2131165443;
        public static int dimen_C3 = 2131165444;
        public static int dimen_D3 = 2131165445;
        public static int dimen_E3 = 2131165446;
        public static int dimen_F3 = 2131165447;
        public static int dimen_G3 = 2131165448;
        public static int dimen_H3 = 2131165449;
        public static int dimen_I3 = 2131165450;
        public static int dimen_J3 = 2131165451;
        public static int dimen_K3 = 2131165453;
        public static int dimen_L3 = 2131165454;
        public static int dimen_M3 = 2131165455;
        public static int dimen_N3 = 2131165456;
        public static int dimen_O3 = 2131165457;
        public static int dimen_P3 = 2131165458;
        public static int dimen_Q3 = 2131165459;
        public static int dimen_R3 = 2131165460;
        public static int dimen_S3 = 2131165461;
        public static int dimen_T3 = 2131165462;
        public static int dimen_U3 = 2131165463;
        public static int dimen_V3 = 2131165465;
        public static int dimen_W3 = 2131165466;
        public static int dimen_X3 = 2131165467;
        public static int dimen_Y3 = 2131165468;
        public static int dimen_Z3 = 2131165469;
        public static int dimen_a4 = 2131165470;
        public static int dimen_b4 = 2131165471;
        public static int dimen_c4 = 2131165472;
        public static int dimen_d4 = 2131165473;
        public static int dimen_e4 = 2131165474;
        public static int dimen_f4 = 2131165475;
        public static int dimen_g4 = 2131165477;
        public static int dimen_h4 = 2131165478;
        public static int dimen_i4 = 2131165479;
        public static int dimen_j4 = 2131165480;
        public static int dimen_k4 = 2131165481;
        public static int dimen_l4 = 2131165482;
        public static int dimen_m4 = 2131165483;
        public static int dimen_n4 = 2131165484;
        public static int dimen_o4 = 2131165485;
        public static int dimen_p4 = 2131165486;
        public static int dimen_q4 = 2131165487;
        public static int dimen_r4 = 2131165489;
        public static int dimen_s4 = 2131165490;
        public static int dimen_t4 = 2131165491;
        public static int dimen_u4 = 2131165492;
        public static int dimen_v4 = 2131165493;
        public static int dimen_w4 = 2131165494;
        public static int dimen_x4 = 2131165495;
        public static int dimen_y4 = 2131165496;
        public static int dimen_z4 = 2131165497;
        public static int dimen_A4 = 2131165498;
        public static int dimen_B4 = 2131165499;
        public static int dimen_C4 = 2131165501;
        public static int dimen_D4 = 2131165502;
        public static int dimen_E4 = 2131165503;
        public static int dimen_F4 = 2131165504;
        public static int dimen_G4 = 2131165505;
        public static int dimen_H4 = 2131165506;
        public static int dimen_I4 = 2131165507;
        public static int dimen_J4 = 2131165508;
        public static int dimen_K4 = 2131165509;
        public static int dimen_L4 = 2131165510;
        public static int dimen_M4 = 2131165511;
        public static int dimen_N4 = 2131165513;
        public static int dimen_O4 = 2131165514;
        public static int dimen_P4 = 2131165515;
        public static int dimen_Q4 = 2131165516;
        public static int dimen_R4 = 2131165517;
        public static int dimen_S4 = 2131165518;
        public static int dimen_T4 = 2131165519;
        public static int dimen_U4 = 2131165520;
        public static int dimen_V4 = 2131165521;
        public static int dimen_W4 = 2131165522;
        public static int dimen_X4 = 2131165523;
        public static int dimen_Y4 = 2131165525;
        public static int dimen_Z4 = 2131165526;
        public static int dimen_a5 = 2131165527;
        public static int dimen_b5 = 2131165528;
        public static int dimen_c5 = 2131165529;
        public static int dimen_d5 = 2131165530;
        public static int dimen_e5 = 2131165531;
        public static int dimen_f5 = 2131165532;
        public static int dimen_g5 = 2131165533;
        public static int dimen_h5 = 2131165534;
        public static int dimen_i5 = 2131165535;
        public static int dimen_j5 = 2131165537;
        public static int dimen_k5 = 2131165538;
        public static int dimen_l5 = 2131165539;
        public static int dimen_m5 = 2131165540;
        public static int dimen_n5 = 2131165541;
        public static int dimen_o5 = 2131165542;
        public static int dimen_p5 = 2131165543;
        public static int dimen_q5 = 2131165544;
        public static int dimen_r5 = 2131165545;
        public static int dimen_s5 = 2131165546;
        public static int dimen_t5 = 2131165547;
        /**
         * dimen_t5 is 2131165547, this field is 2131165549 and dimen_v5 is 2131165551, another
         * pair of consecutive single skips in an otherwise step-1 run.
         */
        public static int dimen_u5 = 2131165549;
        public static int dimen_v5 = 2131165551;
        public static int dimen_w5 = 2131165552;
        public static int dimen_x5 = 2131165553;
        public static int dimen_y5 = 2131165554;
        public static int dimen_z5 = 2131165555;
        public static int dimen_A5 = 2131165556;
        public static int dimen_B5 = 2131165557;
        public static int dimen_C5 = 2131165558;
        public static int dimen_D5 = 2131165559;
        public static int dimen_E5 = 2131165560;
        public static int dimen_F5 = 2131165561;
        public static int dimen_G5 = 2131165563;
        public static int dimen_H5 = 2131165564;
        public static int dimen_I5 = 2131165565;
        public static int dimen_J5 = 2131165566;
        public static int dimen_K5 = 2131165567;
        public static int dimen_L5 = 2131165568;
        public static int dimen_M5 = 2131165569;
        public static int dimen_N5 = 2131165570;
        public static int dimen_O5 = 2131165571;
        public static int dimen_P5 = 2131165572;
        public static int dimen_Q5 = 2131165573;
        public static int dimen_R5 = 2131165575;
        public static int dimen_S5 = 2131165576;
        public static int dimen_T5 = 2131165577;
        public static int dimen_U5 = 2131165578;
        public static int dimen_V5 = 2131165579;
        public static int dimen_W5 = 2131165580;
        public static int dimen_X5 = 2131165581;
        public static int dimen_Y5 = 2131165582;
        public static int dimen_Z5 = 2131165583;
        public static int dimen_a6 = 2131165584;
        public static int dimen_b6 = 2131165585;
        public static int dimen_c6 = 2131165587;
        public static int dimen_d6 = 2131165588;
        public static int dimen_e6 = 2131165589;
        public static int dimen_f6 = 2131165590;
        public static int dimen_g6 = 2131165591;
        public static int dimen_h6 = 2131165592;
        public static int dimen_i6 = 2131165593;
        public static int dimen_j6 = 2131165594;
        public static int dimen_k6 = 2131165595;
        public static int dimen_l6 = 2131165596;
        public static int dimen_m6 = 2131165597;
        public static int dimen_n6 = 2131165599;
        public static int dimen_o6 = 2131165600;
        public static int dimen_p6 = 2131165601;
        public static int dimen_q6 = 2131165602;
        public static int dimen_r6 = 2131165603;
        public static int dimen_s6 = 2131165604;
        public static int dimen_t6 = 2131165605;
        public static int dimen_u6 = 2131165606;
        public static int dimen_v6 = 2131165607;
        public static int dimen_w6 = 2131165608;
        public static int dimen_x6 = 2131165609;
        public static int dimen_y6 = 2131165611;
        public static int dimen_z6 = 2131165612;
        public static int dimen_A6 = 2131165613;
        public static int dimen_B6 = 2131165614;
        public static int dimen_C6 = 2131165615;
        public static int dimen_D6 = 2131165616;
        public static int dimen_E6 = 2131165617;
        public static int dimen_F6 = 2131165618;
        public static int dimen_G6 = 2131165619;
        public static int dimen_H6 = 2131165620;
        public static int dimen_I6 = 2131165621;
        public static int dimen_J6 = 2131165623;
        public static int dimen_K6 = 2131165624;
        public static int dimen_L6 = 2131165625;
        public static int dimen_M6 = 2131165626;
        public static int dimen_N6 = 2131165627;
        public static int dimen_O6 = 2131165628;
        public static int dimen_P6 = 2131165629;
        public static int dimen_Q6 = 2131165630;
        public static int dimen_R6 = 2131165631;
        public static int dimen_S6 = 2131165632;
        public static int dimen_T6 = 2131165633;
        public static int dimen_U6 = 2131165635;
        public static int dimen_V6 = 2131165636;
        public static int dimen_W6 = 2131165637;
        public static int dimen_X6 = 2131165638;
        public static int dimen_Y6 = 2131165639;
        public static int dimen_Z6 = 2131165640;
        public static int dimen_a7 = 2131165641;
        public static int dimen_b7 = 2131165642;
        public static int dimen_c7 = 2131165643;
        public static int dimen_d7 = 2131165644;
        public static int dimen_e7 = 2131165645;
        public static int dimen_f7 = 2131165647;
        public static int dimen_g7 = 2131165648;
        public static int dimen_h7 = 2131165649;
        public static int dimen_i7 = 2131165650;
        public static int dimen_j7 = 2131165651;
        public static int dimen_k7 = 2131165652;
        public static int dimen_l7 = 2131165653;
        public static int dimen_m7 = 2131165654;
        public static int dimen_n7 = 2131165655;
        public static int dimen_o7 = 2131165656;
        public static int dimen_p7 = 2131165657;
        public static int dimen_q7 = 2131165659;
        public static int dimen_r7 = 2131165660;
        public static int dimen_s7 = 2131165661;
        public static int dimen_t7 = 2131165662;
        public static int dimen_u7 = 2131165663;
        public static int dimen_v7 = 2131165664;
        public static int dimen_w7 = 2131165665;
        public static int dimen_x7 = 2131165666;
        public static int dimen_y7 = 2131165667;
        public static int dimen_z7 = 2131165668;
        public static int dimen_A7 = 2131165669;
        /**
         * dimen_A7 is 2131165669, this field is 2131165671 and dimen_C7 is 2131165673, again two
         * gaps in a row.
         */
        public static int dimen_B7 = 2131165671;
        public static int dimen_C7 = 2131165673;
        public static int dimen_D7 = 2131165674;
        public static int dimen_E7 = 2131165675;
        public static int dimen_F7 = 2131165676;
        public static int dimen_G7 = 2131165677;
        public static int dimen_H7 = 2131165678;
        public static int dimen_I7 = 2131165679;
        public static int dimen_J7 = 2131165680;
        public static int dimen_K7 = 2131165681;
        public static int dimen_L7 = 2131165682;
        public static int dimen_M7 = 2131165683;
        public static int dimen_N7 = 2131165685;
        public static int dimen_O7 = 2131165686;
        public static int dimen_P7 = 2131165687;
        public static int dimen_Q7 = 2131165688;
        public static int dimen_R7 = 2131165689;
        public static int dimen_S7 = 2131165690;
        public static int dimen_T7 = 2131165691;
        public static int dimen_U7 = 2131165692;
        public static int dimen_V7 = 2131165693;
        public static int dimen_W7 = 2131165694;
        public static int dimen_X7 = 2131165695;
        public static int dimen_Y7 = 2131165697;
        public static int dimen_Z7 = 2131165698;
        public static int dimen_a8 = 2131165699;
        public static int dimen_b8 = 2131165700;
        public static int dimen_c8 = 2131165701;
        public static int dimen_d8 = 2131165702;
        public static int dimen_e8 = 2131165703;
        public static int dimen_f8 = 2131165704;
        public static int dimen_g8 = 2131165705;
        public static int dimen_h8 = 2131165706;
        public static int dimen_i8 = 2131165707;
        public static int dimen_j8 = 2131165709;
        public static int dimen_k8 = 2131165710;
        public static int dimen_l8 = 2131165711;
        public static int dimen_m8 = 2131165712;
        public static int dimen_n8 = 2131165713;
        public static int dimen_o8 = 2131165714;
        public static int dimen_p8 = 2131165715;
        public static int dimen_q8 = 2131165716;
        public static int dimen_r8 = 2131165717;
        public static int dimen_s8 = 2131165718;
        public static int dimen_t8 = 2131165719;
        public static int dimen_u8 = 2131165721;
        public static int dimen_v8 = 2131165722;
        public static int dimen_w8 = 2131165723;
        public static int dimen_x8 = 2131165724;
        public static int dimen_y8 = 2131165725;
        public static int dimen_z8 = 2131165726;
        public static int dimen_A8 = 2131165727;
        public static int dimen_B8 = 2131165728;
        public static int dimen_C8 = 2131165729;
        public static int dimen_D8 = 2131165730;
        public static int dimen_E8 = 2131165731;
        public static int dimen_F8 = 2131165733;
        public static int dimen_G8 = 2131165734;
        public static int dimen_H8 = 2131165735;
        public static int dimen_I8 = 2131165736;
        public static int dimen_J8 = 2131165737;
        public static int dimen_K8 = 2131165738;
        public static int dimen_L8 = 2131165739;
        public static int dimen_M8 = 2131165740;
        public static int dimen_N8 = 2131165741;
        public static int dimen_O8 = 2131165742;
        public static int dimen_P8 = 2131165743;
        public static int dimen_Q8 = 2131165745;
        public static int dimen_R8 = 2131165746;
        public static int dimen_S8 = 2131165747;
        public static int dimen_T8 = 2131165748;
        public static int dimen_U8 = 2131165749;
        public static int dimen_V8 = 2131165750;
        public static int dimen_W8 = 2131165751;
        public static int dimen_X8 = 2131165752;
        public static int dimen_Y8 = 2131165753;
        public static int dimen_Z8 = 2131165754;
        /**
         * The suffix-9 block ends the letter-plus-digit names; after dimen_Z9, names switch to two
         * letters.
         */
        public static int dimen_a9 = 2131165755;
        public static int dimen_b9 = 2131165757;
        public static int dimen_c9 = 2131165758;
        public static int dimen_d9 = 2131165759;
        public static int dimen_e9 = 2131165760;
        public static int dimen_f9 = 2131165761;
        public static int dimen_g9 = 2131165762;
        public static int dimen_h9 = 2131165763;
        public static int dimen_i9 = 2131165764;
        public static int dimen_j9 = 2131165765;
        public static int dimen_k9 = 2131165766;
        public static int dimen_l9 = 2131165767;
        public static int dimen_m9 = 2131165769;
        public static int dimen_n9 = 2131165770;
        public static int dimen_o9 = 2131165771;
        public static int dimen_p9 = 2131165772;
        public static int dimen_q9 = 2131165773;
        public static int dimen_r9 = 2131165774;
        public static int dimen_s9 = 2131165775;
        public static int dimen_t9 = 2131165776;
        public static int dimen_u9 = 2131165777;
        public static int dimen_v9 = 2131165778;
        public static int dimen_w9 = 2131165779;
        public static int dimen_x9 = 2131165781;
        public static int dimen_y9 = 2131165782;
        public static int dimen_z9 = 2131165783;
        public static int dimen_A9 = 2131165784;
        public static int dimen_B9 = 2131165785;
        public static int dimen_C9 = 2131165786;
        public static int dimen_D9 = 2131165787;
        public static int dimen_E9 = 2131165788;
        public static int dimen_F9 = 2131165789;
        public static int dimen_G9 = 2131165790;
        public static int dimen_H9 = 2131165791;
        /**
         * The gaps start to crowd together here. Numbers are skipped at 2131165792 before this
         * field and at 2131165794 before dimen_J9, two apart instead of about twelve. This leads
         * into the step-2 stretch that begins at dimen_L9.
         */
        public static int dimen_I9 = 2131165793;
        public static int dimen_J9 = 2131165795;
        public static int dimen_K9 = 2131165796;
        /**
         * From dimen_L9 at 2131165798 through dimen_Ca at 2131165884, each neighbour differs by
         * exactly 2 (dimen_M9 is 2131165800). The odd numbers in that stretch belong to no field
         * here, so these 44 fields spread across 87 numbers.
         */
        public static int dimen_L9 = 2131165798;
        public static int dimen_M9 = 2131165800;
        public static int dimen_N9 = 2131165802;
        public static int dimen_O9 = 2131165804;
        public static int dimen_P9 = 2131165806;
        public static int dimen_Q9 = 2131165808;
        public static int dimen_R9 = 2131165810;
        public static int dimen_S9 = 2131165812;
        public static int dimen_T9 = 2131165814;
        public static int dimen_U9 = 2131165816;
        public static int dimen_V9 = 2131165818;
        public static int dimen_W9 = 2131165820;
        public static int dimen_X9 = 2131165822;
        public static int dimen_Y9 = 2131165824;
        public static int dimen_Z9 = 2131165826;
        /**
         * Two-letter suffixes begin here: a letter followed by a, cycling a to z then A to Z as in
         * the single-letter block, then the same with suffix b.
         */
        public static int dimen_aa = 2131165828;
        public static int dimen_ba = 2131165830;
        public static int dimen_ca = 2131165832;
        public static int dimen_da = 2131165834;
        public static int dimen_ea = 2131165836;
        public static int dimen_fa = 2131165838;
        public static int dimen_ga = 2131165840;
        public static int dimen_ha = 2131165842;
        public static int dimen_ia = 2131165844;
        public static int dimen_ja = 2131165846;
        public static int dimen_ka = 2131165848;
        public static int dimen_la = 2131165850;
        public static int dimen_ma = 2131165852;
        public static int dimen_na = 2131165854;
        public static int dimen_oa = 2131165856;
        public static int dimen_pa = 2131165858;
        public static int dimen_qa = 2131165860;
        public static int dimen_ra = 2131165862;
        public static int dimen_sa = 2131165864;
        public static int dimen_ta = 2131165866;
        public static int dimen_ua = 2131165868;
        public static int dimen_va = 2131165870;
        public static int dimen_wa = 2131165872;
        public static int dimen_xa = 2131165874;
        public static int dimen_ya = 2131165876;
        public static int dimen_za = 2131165878;
        public static int dimen_Aa = 2131165880;
        public static int dimen_Ba = 2131165882;
        public static int dimen_Ca = 2131165884;
        /**
         * The step returns to 1 with no gaps from here on. dimen_Ca is 2131165884, this field is
         * 2131165885, and the remaining 59 fields through dimen_Jb take every number up to
         * 2131165943, which is 885 plus 58 in the last digits.
         */
        public static int dimen_Da = 2131165885;
        public static int dimen_Ea = 2131165886;
        public static int dimen_Fa = 2131165887;
        public static int dimen_Ga = 2131165888;
        public static int dimen_Ha = 2131165889;
        public static int dimen_Ia = 2131165890;
        public static int dimen_Ja = 2131165891;
        public static int dimen_Ka = 2131165892;
        public static int dimen_La = 2131165893;
        public static int dimen_Ma = 2131165894;
        public static int dimen_Na = 2131165895;
        public static int dimen_Oa = 2131165896;
        public static int dimen_Pa = 2131165897;
        public static int dimen_Qa = 2131165898;
        public static int dimen_Ra = 2131165899;
        public static int dimen_Sa = 2131165900;
        public static int dimen_Ta = 2131165901;
        public static int dimen_Ua = 2131165902;
        public static int dimen_Va = 2131165903;
        public static int dimen_Wa = 2131165904;
        public static int dimen_Xa = 2131165905;
        public static int dimen_Ya = 2131165906;
        public static int dimen_Za = 2131165907;
        /**
         * This is the second pass of the letter cycle, with suffix b. Values continue the gap-free
         * run from dimen_Za at 2131165907.
         */
        public static int dimen_ab = 2131165908;
        public static int dimen_bb = 2131165909;
        public static int dimen_cb = 2131165910;
        public static int dimen_db = 2131165911;
        public static int dimen_eb = 2131165912;
        public static int dimen_fb = 2131165913;
        public static int dimen_gb = 2131165914;
        public static int dimen_hb = 2131165915;
        public static int dimen_ib = 2131165916;
        public static int dimen_jb = 2131165917;
        public static int dimen_kb = 2131165918;
        public static int dimen_lb = 2131165919;
        public static int dimen_mb = 2131165920;
        public static int dimen_nb = 2131165921;
        public static int dimen_ob = 2131165922;
        public static int dimen_pb = 2131165923;
        public static int dimen_qb = 2131165924;
        public static int dimen_rb = 2131165925;
        public static int dimen_sb = 2131165926;
        public static int dimen_tb = 2131165927;
        public static int dimen_ub = 2131165928;
        public static int dimen_vb = 2131165929;
        public static int dimen_wb = 2131165930;
        public static int dimen_xb = 2131165931;
        public static int dimen_yb = 2131165932;
        public static int dimen_zb = 2131165933;
        public static int dimen_Ab = 2131165934;
        public static int dimen_Bb = 2131165935;
        public static int dimen_Cb = 2131165936;
        public static int dimen_Db = 2131165937;
        public static int dimen_Eb = 2131165938;
        public static int dimen_Fb = 2131165939;
        public static int dimen_Gb = 2131165940;
        public static int dimen_Hb = 2131165941;
        public static int dimen_Ib = 2131165942;
        /**
         * This is the highest value in DimenIds. The group stays ascending, and stays separable
         * from ViewIds by range alone, only while any added fields take numbers above 2131165943
         * and below 2131362095.
         */
        public static int dimen_Jb = 2131165943;
    }
    /**
     * Four identifiers in a block of consecutive numbers, 2131362095 to 2131362098. The lowest is
     * 196152 above dimen_Jb, so a number's range alone shows which of the three groups it came
     * from.
     */
    public static final class ViewIds {
        /**
         * Private, so ViewIds cannot be instantiated from outside; it has no instance fields for
         * an object to hold.
         */
        private ViewIds() {}

        /**
         * Like the DimenIds fields, these are mutable static ints rather than constants. A
         * reassignment is seen by every later reader of this class, because no caller holds an
         * inlined copy.
         */
        public static int view_a = 2131362095;
        public static int view_b = 2131362096;
        public static int view_c = 2131362097;
        /**
         * This group has no gaps, so view_a plus an offset of 0 to 3 yields each member in
         * declaration order. For example, 2131362095 plus 3 gives view_d. That arithmetic holds
         * only while the four values stay consecutive.
         */
        public static int view_d = 2131362098;
    }
    /**
     * Two identifiers, both above every ViewIds value. Unlike the other groups, they are 116
     * apart, so no arithmetic links one to the other.
     */
    public static final class MiscIds {
        /**
         * Private, so MiscIds works only as a namespace for its two static fields.
         */
        private MiscIds() {}
        /**
         * The lowest value in MiscIds, 196370 above view_d at 2131362098; the same kind of wide
         * jump separates DimenIds from ViewIds.
         */
        public static int misc_a = 2131558468;
        /**
         * The highest value in the file. The 115 numbers strictly between misc_a and this field
         * belong to no field in this file, so a lookup by any of them finds no name here.
         */
        public static int misc_b = 2131558584;
    }
}
