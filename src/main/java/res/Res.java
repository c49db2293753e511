/*
 * Groups integer resource identifiers into nested holder classes, one per kind: attributes,
 * colors, dimensions, drawables, view ids, a layout, mipmaps, a string, styles and styleables.
 * Each holder has only static fields and a private constructor, so none is instantiated. The
 * fields are public and not final, so javac does not inline them: readers fetch the current value
 * at run time, and any code with access can overwrite them. Styleable pairs int arrays of ids with
 * small zero-based int values, and several array entries repeat values declared in Attr.
 */
package res;

public final class Res {
	/**
	 * Private so the outer class cannot be instantiated either; it only namespaces the holders.
	 */
	private Res() {}

	/**
	 * attrC to attrH run from 2130969148 to 2130969154 but skip 2130969150;
	 * Styleable.styleableArrayG holds both 2130969150 and 2130969155, which no Attr field
	 * declares.
	 */
	public static final class Attr {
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

		private Attr() {}
	}

	public static final class Color {
		public static int colorA = 2131100590;
		public static int colorB = 2131100591;
		public static int colorC = 2131100633;
		public static int colorD = 2131100647;

		private Color() {}
	}

	/**
	 * dimenA to dimenG are the consecutive values 2131166051 to 2131166057, and dimenH to dimenV
	 * the consecutive values 2131166774 to 2131166788.
	 */
	public static final class Dimen {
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

		private Dimen() {}
	}

	/**
	 * Consecutive from 2131231066 (drawableA) to 2131231073 (drawableH); drawableI resumes at
	 * 2131231075, so 2131231074 belongs to no field here.
	 */
	public static final class Drawable {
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

		private Drawable() {}
	}

	/**
	 * No two fields share a value. idLowerB to idLowerZ are consecutive, 2131361811 to 2131361835,
	 * and idUpperA to idUpperG continue from 2131361836 to 2131361842; the fields ending in 0 sit
	 * higher, from 2131362285 up.
	 */
	public static final class Id {
		public static int idUpperA = 2131361836;
		public static int idUpperB = 2131361837;
		public static int idUpperC = 2131361838;
		public static int idUpperD = 2131361839;
		public static int idUpperE = 2131361840;
		public static int idUpperF = 2131361841;
		public static int idUpperG = 2131361842;
		public static int idUpperH = 2131361861;
		public static int idUpperI = 2131361863;
		public static int idUpperJ = 2131361864;
		public static int idUpperK = 2131361871;
		public static int idUpperL = 2131361872;
		public static int idUpperM = 2131361891;
		public static int idUpperN = 2131361908;
		public static int idUpperO = 2131361958;
		public static int idUpperP = 2131362020;
		public static int idUpperQ = 2131362086;
		public static int idUpperR = 2131362144;
		public static int idUpperS = 2131362146;
		public static int idUpperT = 2131362163;
		public static int idUpperU = 2131362169;
		public static int idUpperV = 2131362190;
		public static int idUpperW = 2131362191;
		public static int idUpperX = 2131362281;
		public static int idUpperY = 2131362283;
		public static int idUpperZ = 2131362284;
		/**
		 * idLowerA stands apart at 2131361807, below idLowerB; only idLowerA to idLowerO have a
		 * partner field ending in 0.
		 */
		public static int idLowerA = 2131361807;
		public static int idLowerA0 = 2131362285;
		public static int idLowerB = 2131361811;
		public static int idLowerB0 = 2131362356;
		public static int idLowerC = 2131361812;
		public static int idLowerC0 = 2131362357;
		public static int idLowerD = 2131361813;
		public static int idLowerD0 = 2131362464;
		public static int idLowerE = 2131361814;
		public static int idLowerE0 = 2131362465;
		public static int idLowerF = 2131361815;
		public static int idLowerF0 = 2131362466;
		public static int idLowerG = 2131361816;
		public static int idLowerG0 = 2131362467;
		public static int idLowerH = 2131361817;
		public static int idLowerH0 = 2131362472;
		public static int idLowerI = 2131361818;
		public static int idLowerI0 = 2131362475;
		public static int idLowerJ = 2131361819;
		public static int idLowerJ0 = 2131362476;
		public static int idLowerK = 2131361820;
		public static int idLowerK0 = 2131362477;
		public static int idLowerL = 2131361821;
		public static int idLowerL0 = 2131362480;
		public static int idLowerM = 2131361822;
		public static int idLowerM0 = 2131362481;
		public static int idLowerN = 2131361823;
		public static int idLowerN0 = 2131362502;
		public static int idLowerO = 2131361824;
		public static int idLowerO0 = 2131362503;
		public static int idLowerP = 2131361825;
		public static int idLowerQ = 2131361826;
		public static int idLowerR = 2131361827;
		public static int idLowerS = 2131361828;
		public static int idLowerT = 2131361829;
		public static int idLowerU = 2131361830;
		public static int idLowerV = 2131361831;
		public static int idLowerW = 2131361832;
		public static int idLowerX = 2131361833;
		public static int idLowerY = 2131361834;
		public static int idLowerZ = 2131361835;

		private Id() {}
	}

	public static final class Layout {
		public static int layoutA = 2131427399;

		private Layout() {}
	}

	public static final class Mipmap {
		public static int mipmapA = 2131558445;
		public static int mipmapB = 2131558549;
		public static int mipmapC = 2131558550;
		public static int mipmapD = 2131558557;
		public static int mipmapE = 2131558558;
		public static int mipmapF = 2131558562;
		public static int mipmapG = 2131558563;

		private Mipmap() {}
	}

	public static final class Str {
		public static int stringA = 2131952093;

		private Str() {}
	}

	public static final class Style {
		public static int styleA = 2132017676;
		public static int styleB = 2132017677;
		public static int styleC = 2132017679;
		public static int styleD = 2132017682;
		public static int styleE = 2132017684;
		public static int styleF = 2132018064;
		public static int styleG = 2132018065;

		private Style() {}
	}

	/**
	 * The int fields form five runs that each restart at zero: styleableUpperB to styleableUpperM
	 * count 0 to 11, styleableUpperO and styleableUpperP 0 and 1, styleableLowerB to
	 * styleableLowerF 0 to 4, styleableLowerH to styleableLowerO 0 to 7, and styleableLowerQ to
	 * styleableLowerZ 0 to 9. Their lengths, 12, 2, 5, 8 and 10, equal the lengths of
	 * styleableArrayUpperA, styleableArrayUpperN, styleableArrayA, styleableArrayG and
	 * styleableArrayP.
	 */
	public static final class Styleable {
		public static int styleableUpperB = 0;
		public static int styleableUpperC = 1;
		public static int styleableUpperD = 2;
		public static int styleableUpperE = 3;
		public static int styleableUpperF = 4;
		public static int styleableUpperG = 5;
		public static int styleableUpperH = 6;
		public static int styleableUpperI = 7;
		public static int styleableUpperJ = 8;
		public static int styleableUpperK = 9;
		public static int styleableUpperL = 10;
		public static int styleableUpperM = 11;
		public static int styleableUpperO = 0;
		public static int styleableUpperP = 1;
		public static int styleableLowerB = 0;
		public static int styleableLowerC = 1;
		public static int styleableLowerD = 2;
		public static int styleableLowerE = 3;
		public static int styleableLowerF = 4;
		public static int styleableLowerH = 0;
		public static int styleableLowerI = 1;
		public static int styleableLowerJ = 2;
		public static int styleableLowerK = 3;
		public static int styleableLowerL = 4;
		public static int styleableLowerM = 5;
		public static int styleableLowerN = 6;
		public static int styleableLowerO = 7;
		public static int styleableLowerQ = 0;
		public static int styleableLowerR = 1;
		public static int styleableLowerS = 2;
		public static int styleableLowerT = 3;
		public static int styleableLowerU = 4;
		public static int styleableLowerV = 5;
		public static int styleableLowerW = 6;
		public static int styleableLowerX = 7;
		public static int styleableLowerY = 8;
		public static int styleableLowerZ = 9;

		/**
		 * Lists its ids in ascending order, as do the other four arrays; the fourth entry equals
		 * Attr.attrA, and the first, 16843173, is also the first entry of styleableArrayUpperN.
		 * The array reference and its contents can both be changed at run time.
		 */
		public static int[] styleableArrayA = new int[] { 16843173, 16843551, 16844359, 2130968631, 2130969262
		};

		/**
		 * Six of its eight entries equal Attr.attrC to attrH; 2130969150 and 2130969155 match no
		 * Attr field.
		 */
		public static int[] styleableArrayG = new int[] { 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155
		};

		/**
		 * Its last five entries are the values of Attr.attrB, attrI, attrJ, attrK and attrL, in
		 * that order.
		 */
		public static int[] styleableArrayP = new int[] { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969146, 2130969156, 2130969157, 2130969158, 2130969956
		};

		public static int[] styleableArrayUpperA = new int[] { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
		};

		public static int[] styleableArrayUpperN = new int[] { 16843173, 16844052
		};

		private Styleable() {}
	}
}
