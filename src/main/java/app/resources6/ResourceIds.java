/*
 * Static tables of int constants grouped by nested class, plus five int arrays, none computed at
 * runtime. Every field is public static and not final, so an assignment anywhere changes the value
 * for all readers. The arrays repeat some Attrs values as literals instead of reading those
 * fields, so reassigning an Attrs field leaves the arrays unchanged. The outer class and each
 * nested class have only a private constructor, so no code outside the outer class can instantiate
 * them.
 */
package app.resources6;

public final class ResourceIds {
  private ResourceIds() {}

  /**
   * Each of these values reappears as a literal in a Styleables array: attrA in styleableAttrsA,
   * attrC to attrH in styleableAttrsG, and attrB plus attrI to attrL in styleableAttrsP.
   */
  public static final class Attrs {
    public static int attrA = 2130968631;

    public static int attrB = 2130969146;

    public static int attrC = 2130969148;

    public static int attrD = 2130969149;

    public static int attrE = 2130969151;

    public static int attrF = 2130969152;

    public static int attrG = 2130969153;

    public static int attrH = 2130969154;

    public static int attrI = 2130969156;

    public static int attrJ = 2130969157;

    public static int attrK = 2130969158;

    public static int attrL = 2130969956;

    private Attrs() {}
  }

  public static final class Colors {
    public static int colorA = 2131100590;

    public static int colorB = 2131100591;

    public static int colorC = 2131100633;

    public static int colorD = 2131100647;

    private Colors() {}
  }

  /**
   * Values rise by one from dimenA to dimenG and again from dimenH to dimenV, with a jump between
   * the two runs.
   */
  public static final class Dimens {
    public static int dimenA = 2131166051;

    public static int dimenB = 2131166052;

    public static int dimenC = 2131166053;

    public static int dimenD = 2131166054;

    public static int dimenE = 2131166055;

    public static int dimenF = 2131166056;

    public static int dimenG = 2131166057;

    public static int dimenH = 2131166774;

    public static int dimenI = 2131166775;

    public static int dimenJ = 2131166776;

    public static int dimenK = 2131166777;

    public static int dimenL = 2131166778;

    public static int dimenM = 2131166779;

    public static int dimenN = 2131166780;

    public static int dimenO = 2131166781;

    public static int dimenP = 2131166782;

    public static int dimenQ = 2131166783;

    public static int dimenR = 2131166784;

    public static int dimenS = 2131166785;

    public static int dimenT = 2131166786;

    public static int dimenU = 2131166787;

    public static int dimenV = 2131166788;

    private Dimens() {}
  }

  /**
   * Values rise by one in declaration order except for a single gap between drawableH and
   * drawableI.
   */
  public static final class Drawables {
    public static int drawableA = 2131231066;

    public static int drawableB = 2131231067;

    public static int drawableC = 2131231068;

    public static int drawableD = 2131231069;

    public static int drawableE = 2131231070;

    public static int drawableF = 2131231071;

    public static int drawableG = 2131231072;

    public static int drawableH = 2131231073;

    public static int drawableI = 2131231075;

    public static int drawableJ = 2131231076;

    public static int drawableK = 2131231077;

    public static int drawableL = 2131231078;

    private Drawables() {}
  }

  /**
   * idUpperA and idUpperB are declared first but hold the largest values; idA to idZ ascend in
   * declaration order.
   */
  public static final class Ids {
    public static int idUpperA = 2131362502;

    public static int idUpperB = 2131362503;

    public static int idA = 2131361861;

    public static int idB = 2131361863;

    public static int idC = 2131361864;

    public static int idD = 2131361871;

    public static int idE = 2131361872;

    public static int idF = 2131361891;

    public static int idG = 2131361908;

    public static int idH = 2131361958;

    public static int idI = 2131362086;

    public static int idJ = 2131362144;

    public static int idK = 2131362146;

    public static int idL = 2131362163;

    public static int idM = 2131362169;

    public static int idN = 2131362190;

    public static int idO = 2131362191;

    public static int idP = 2131362281;

    public static int idQ = 2131362283;

    public static int idR = 2131362284;

    public static int idS = 2131362285;

    public static int idT = 2131362356;

    public static int idU = 2131362357;

    public static int idV = 2131362475;

    public static int idW = 2131362476;

    public static int idX = 2131362477;

    public static int idY = 2131362480;

    public static int idZ = 2131362481;

    private Ids() {}
  }

  public static final class Integers {
    public static int integerA = 2131427399;

    private Integers() {}
  }

  /**
   * Values ascend in three pairs, and the two values in each pair differ by one.
   */
  public static final class Layouts {
    public static int layoutA = 2131558549;

    public static int layoutB = 2131558550;

    public static int layoutC = 2131558557;

    public static int layoutD = 2131558558;

    public static int layoutE = 2131558562;

    public static int layoutF = 2131558563;

    private Layouts() {}
  }

  public static final class Raws {
    public static int rawA = 2131952093;

    private Raws() {}
  }

  public static final class Strings {
    public static int stringA = 2132017676;

    public static int stringB = 2132017677;

    public static int stringC = 2132017679;

    public static int stringD = 2132017682;

    public static int stringE = 2132017684;

    public static int stringF = 2132018064;

    public static int stringG = 2132018065;

    private Strings() {}
  }

  /**
   * Holds plain int index constants in five runs, each starting at zero, and five int arrays. The
   * runs have lengths 12, 2, 5, 8 and 10, the same as styleableAttrsUpperA, styleableAttrsN,
   * styleableAttrsA, styleableAttrsG and styleableAttrsP; adding or removing an array entry breaks
   * that match unless the run changes with it.
   */
  public static final class Styleables {
    public static int styleableIndexB = 0;

    public static int styleableIndexC = 1;

    public static int styleableIndexD = 2;

    public static int styleableIndexE = 3;

    public static int styleableIndexF = 4;

    public static int styleableIndexG = 5;

    public static int styleableIndexH = 6;

    public static int styleableIndexI = 7;

    public static int styleableIndexJ = 8;

    public static int styleableIndexK = 9;

    public static int styleableIndexL = 10;

    public static int styleableIndexM = 11;

    /**
     * A new run restarts at zero here, so the same number appears under several names.
     */
    public static int styleableIndexO = 0;

    public static int styleableIndexP = 1;

    public static int styleableIndexLowerB = 0;

    public static int styleableIndexLowerC = 1;

    public static int styleableIndexLowerD = 2;

    public static int styleableIndexLowerE = 3;

    public static int styleableIndexLowerF = 4;

    public static int styleableIndexH2 = 0;

    public static int styleableIndexLowerI = 1;

    public static int styleableIndexLowerJ = 2;

    public static int styleableIndexLowerK = 3;

    public static int styleableIndexLowerL = 4;

    public static int styleableIndexLowerM = 5;

    public static int styleableIndexLowerN = 6;

    public static int styleableIndexLowerO = 7;

    public static int styleableIndexQ = 0;

    public static int styleableIndexLowerR = 1;

    public static int styleableIndexLowerS = 2;

    public static int styleableIndexLowerT = 3;

    public static int styleableIndexLowerU = 4;

    public static int styleableIndexLowerV = 5;

    public static int styleableIndexLowerW = 6;

    public static int styleableIndexLowerX = 7;

    public static int styleableIndexLowerY = 8;

    public static int styleableIndexLowerZ = 9;

    /**
     * Entries ascend; the fourth, 2130968631, equals Attrs.attrA, while the fifth matches no Attrs
     * field.
     */
    public static int[] styleableAttrsA = new int[]{
        16843173, 16843551, 16844359, 2130968631, 2130969262
    };

    /**
     * Six of these eight entries equal Attrs.attrC through attrH; the third and the last match no
     * Attrs field.
     */
    public static int[] styleableAttrsG = new int[]{
        2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154,
        2130969155
    };

    /**
     * The last five entries equal Attrs.attrB, attrI, attrJ, attrK and attrL, in that order.
     */
    public static int[] styleableAttrsP = new int[]{
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969146, 2130969156, 2130969157,
        2130969158, 2130969956
    };

    /**
     * Twelve ascending entries, none equal to an Attrs field.
     */
    public static int[] styleableAttrsUpperA = new int[]{
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
        16844049, 16844050, 16844051
    };

    /**
     * Its first entry, 16843173, is also the first entry of styleableAttrsA.
     */
    public static int[] styleableAttrsN = new int[]{16843173, 16844052};

    private Styleables() {}
  }
}
