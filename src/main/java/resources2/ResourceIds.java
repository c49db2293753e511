/*
 * Groups int values under three nested holder classes, each with a private constructor, so neither
 * the outer class nor any group can be instantiated. Every field is public static but not final,
 * so none is a compile-time constant: readers fetch the current value at run time, any code may
 * reassign it, and it cannot serve as a switch case label or an annotation value. Because readers
 * do not hold copies, changing a value here takes effect for them without recompiling the reading
 * classes.
 */
package resources2;

public final class ResourceIds {
    private ResourceIds() {
        // Constant class
    }

    /**
     * The largest group, with 100 fields named after uppercase letters and then lowercase ones,
     * most paired with a companion of the same name ending in 0.
     */
    public static final class IdsGroupA {
        /**
         * A name and its 0 companion are separate fields with different values; reassigning one
         * leaves the other unchanged.
         */
        public static int idA = 2131165476;
        public static int idA0 = 2131165841;
        public static int idB = 2131165488;
        public static int idB0 = 2131165843;
        public static int idC = 2131165500;
        public static int idC0 = 2131165845;
        public static int idD = 2131165512;
        public static int idD0 = 2131165847;
        public static int idE = 2131165524;
        public static int idE0 = 2131165849;
        public static int idF = 2131165536;
        public static int idF0 = 2131165851;
        public static int idG = 2131165548;
        public static int idG0 = 2131165853;
        public static int idH = 2131165550;
        public static int idH0 = 2131165855;
        public static int idI = 2131165562;
        public static int idI0 = 2131165857;
        public static int idJ = 2131165574;
        public static int idJ0 = 2131165859;
        public static int idK = 2131165586;
        public static int idK0 = 2131165861;
        public static int idL = 2131165598;
        public static int idL0 = 2131165863;
        public static int idM = 2131165610;
        public static int idM0 = 2131165865;
        public static int idN = 2131165622;
        public static int idN0 = 2131165867;
        public static int idO = 2131165634;
        public static int idO0 = 2131165869;
        public static int idP = 2131165646;
        public static int idP0 = 2131165871;
        public static int idQ = 2131165658;
        public static int idQ0 = 2131165873;
        public static int idR = 2131165670;
        public static int idR0 = 2131165875;
        public static int idS = 2131165672;
        public static int idS0 = 2131165877;
        public static int idT = 2131165684;
        public static int idT0 = 2131165879;
        public static int idU = 2131165696;
        public static int idU0 = 2131165881;
        public static int idV = 2131165708;
        public static int idV0 = 2131165883;
        public static int idW = 2131165720;
        /**
         * From idW through idZ the uppercase names have no companion ending in 0, so this group
         * holds 48 uppercase fields against 52 lowercase ones.
         */
        public static int idX = 2131165732;
        public static int idY = 2131165744;
        public static int idZ = 2131165756;
        /**
         * Every lowercase name from idLowerA to idLowerZ has its 0 companion.
         */
        public static int idLowerA = 2131165185;
        public static int idLowerA0 = 2131165768;
        public static int idLowerB = 2131165196;
        public static int idLowerB0 = 2131165780;
        public static int idLowerC = 2131165208;
        public static int idLowerC0 = 2131165792;
        public static int idLowerD = 2131165220;
        public static int idLowerD0 = 2131165794;
        public static int idLowerE = 2131165232;
        public static int idLowerE0 = 2131165797;
        public static int idLowerF = 2131165244;
        public static int idLowerF0 = 2131165799;
        public static int idLowerG = 2131165256;
        public static int idLowerG0 = 2131165801;
        public static int idLowerH = 2131165268;
        public static int idLowerH0 = 2131165803;
        public static int idLowerI = 2131165280;
        public static int idLowerI0 = 2131165805;
        public static int idLowerJ = 2131165292;
        public static int idLowerJ0 = 2131165807;
        public static int idLowerK = 2131165304;
        public static int idLowerK0 = 2131165809;
        public static int idLowerL = 2131165306;
        public static int idLowerL0 = 2131165811;
        public static int idLowerM = 2131165318;
        public static int idLowerM0 = 2131165813;
        public static int idLowerN = 2131165330;
        public static int idLowerN0 = 2131165815;
        public static int idLowerO = 2131165342;
        public static int idLowerO0 = 2131165817;
        public static int idLowerP = 2131165354;
        public static int idLowerP0 = 2131165819;
        public static int idLowerQ = 2131165366;
        public static int idLowerQ0 = 2131165821;
        public static int idLowerR = 2131165378;
        public static int idLowerR0 = 2131165823;
        public static int idLowerS = 2131165390;
        public static int idLowerS0 = 2131165825;
        public static int idLowerT = 2131165402;
        public static int idLowerT0 = 2131165827;
        public static int idLowerU = 2131165414;
        public static int idLowerU0 = 2131165829;
        public static int idLowerV = 2131165426;
        public static int idLowerV0 = 2131165831;
        public static int idLowerW = 2131165428;
        public static int idLowerW0 = 2131165833;
        public static int idLowerX = 2131165440;
        public static int idLowerX0 = 2131165835;
        public static int idLowerY = 2131165452;
        public static int idLowerY0 = 2131165837;
        public static int idLowerZ = 2131165464;
        public static int idLowerZ0 = 2131165839;

        /**
         * Private, so the group serves only as a holder of static fields.
         */
        private IdsGroupA() {
            // Constant class
        }
    }

    /**
     * Four fields whose values run one after another, each exactly one greater than the last.
     */
    public static final class IdsGroupB {
        public static int idGroupBA = 2131362095;
        public static int idGroupBB = 2131362096;
        public static int idGroupBC = 2131362097;
        public static int idGroupBD = 2131362098;

        private IdsGroupB() {
            // Constant class
        }
    }

    /**
     * Two fields with consecutive values, the second one greater.
     */
    public static final class IdsGroupC {
        public static int idGroupCA = 2131558590;
        public static int idGroupCB = 2131558591;

        private IdsGroupC() {
            // Constant class
        }
    }
}
