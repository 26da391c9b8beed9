/*
 * Holds int constants and nothing else: no methods, no mutable state, so the class is only ever
 * read. Each field is a compile-time constant that javac copies into every class that reads it, so
 * a changed value reaches callers only once they are recompiled. The values form seven disjoint
 * ascending runs: lowercase base, uppercase base, lowercase 0, uppercase 0, lowercase 1, uppercase
 * 1, and finally resourceIdLowerA2 on its own. No value repeats, so any mix of these fields can
 * serve as case labels in one switch.
 */
package app.resources;

/** Resource id values. */
public final class ResourceIdsPrimary {
    /**
     * resourceIdA opens the uppercase base run, which climbs from 2131493027 to 2131493070 at
     * resourceIdZ. The lowercase base run ends at resourceIdLowerZ = 2131493026, exactly one below
     * this field, so the two runs meet without a gap.
     */
    public static final int resourceIdA = 2131493027;
    /**
     * resourceIdA0 opens the uppercase 0 run, which spans 2131493112 to 2131493147. The lowercase
     * 0 run stops at 2131493110, so no field of this class holds 2131493111.
     */
    public static final int resourceIdA0 = 2131493112;
    /**
     * resourceIdA1 opens the uppercase 1 run, which spans 2131493187 to 2131493343. The lowercase
     * 1 run stops at 2131493185, so 2131493186 is held by no field here.
     */
    public static final int resourceIdA1 = 2131493187;
    
    public static final int resourceIdB = 2131493028;
    public static final int resourceIdB0 = 2131493113;
    public static final int resourceIdB1 = 2131493189;
    
    /**
     * Steps between letters are not fixed. From resourceIdB to resourceIdC the step is 2131493030
     * - 2131493028 = 2, skipping 2131493029, so a value cannot be worked out from a letter's
     * position and must be read from its field.
     */
    public static final int resourceIdC = 2131493030;
    public static final int resourceIdC0 = 2131493114;
    public static final int resourceIdC1 = 2131493190;
    
    public static final int resourceIdD = 2131493031;
    public static final int resourceIdD0 = 2131493115;
    /**
     * resourceIdD1 jumps 2131493197 - 2131493190 = 7 above resourceIdC1, one of several uneven
     * steps in the uppercase 1 run.
     */
    public static final int resourceIdD1 = 2131493197;
    
    public static final int resourceIdE = 2131493032;
    public static final int resourceIdE0 = 2131493116;
    public static final int resourceIdE1 = 2131493198;
    
    public static final int resourceIdF = 2131493033;
    public static final int resourceIdF0 = 2131493117;
    public static final int resourceIdF1 = 2131493199;
    
    public static final int resourceIdG = 2131493034;
    public static final int resourceIdG0 = 2131493118;
    public static final int resourceIdG1 = 2131493201;
    
    public static final int resourceIdH = 2131493035;
    public static final int resourceIdH0 = 2131493119;
    public static final int resourceIdH1 = 2131493206;
    
    public static final int resourceIdI = 2131493036;
    public static final int resourceIdI0 = 2131493120;
    public static final int resourceIdI1 = 2131493219;
    
    public static final int resourceIdJ = 2131493037;
    public static final int resourceIdJ0 = 2131493121;
    public static final int resourceIdJ1 = 2131493220;
    
    public static final int resourceIdK = 2131493038;
    public static final int resourceIdK0 = 2131493122;
    public static final int resourceIdK1 = 2131493221;
    
    public static final int resourceIdL = 2131493039;
    public static final int resourceIdL0 = 2131493123;
    public static final int resourceIdL1 = 2131493222;
    
    public static final int resourceIdM = 2131493040;
    public static final int resourceIdM0 = 2131493124;
    public static final int resourceIdM1 = 2131493223;
    
    public static final int resourceIdN = 2131493041;
    public static final int resourceIdN0 = 2131493125;
    public static final int resourceIdN1 = 2131493224;
    
    public static final int resourceIdO = 2131493042;
    public static final int resourceIdO0 = 2131493126;
    public static final int resourceIdO1 = 2131493225;

    public static final int resourceIdP = 2131493043;
    /**
     * resourceIdP0 skips 2131493127 after resourceIdO0 = 2131493126, so the uppercase 0 run is not
     * consecutive from here on.
     */
    public static final int resourceIdP0 = 2131493128;
    public static final int resourceIdP1 = 2131493226;

    public static final int resourceIdQ = 2131493044;
    public static final int resourceIdQ0 = 2131493133;
    public static final int resourceIdQ1 = 2131493227;

    /**
     * resourceIdR is 2131493052 - 2131493044 = 8 above resourceIdQ, the widest step in the
     * uppercase base run.
     */
    public static final int resourceIdR = 2131493052;
    public static final int resourceIdR0 = 2131493134;
    public static final int resourceIdR1 = 2131493228;

    public static final int resourceIdS = 2131493060;
    public static final int resourceIdS0 = 2131493140;
    public static final int resourceIdS1 = 2131493229;

    public static final int resourceIdT = 2131493061;
    public static final int resourceIdT0 = 2131493141;
    public static final int resourceIdT1 = 2131493241;

    public static final int resourceIdU = 2131493062;
    public static final int resourceIdU0 = 2131493142;
    public static final int resourceIdU1 = 2131493244;

    public static final int resourceIdV = 2131493063;
    public static final int resourceIdV0 = 2131493143;
    /**
     * resourceIdV1 sits 2131493318 - 2131493244 = 74 above resourceIdU1, the largest step between
     * neighbouring letters anywhere in this class.
     */
    public static final int resourceIdV1 = 2131493318;

    public static final int resourceIdW = 2131493064;
    public static final int resourceIdW0 = 2131493144;
    public static final int resourceIdW1 = 2131493321;

    public static final int resourceIdX = 2131493067;
    public static final int resourceIdX0 = 2131493145;
    public static final int resourceIdX1 = 2131493322;

    public static final int resourceIdY = 2131493069;
    public static final int resourceIdY0 = 2131493146;
    public static final int resourceIdY1 = 2131493342;

    public static final int resourceIdZ = 2131493070;
    public static final int resourceIdZ0 = 2131493147;
    /**
     * resourceIdZ1 = 2131493343 is the top of the uppercase 1 run. The next value in the class,
     * resourceIdLowerA2, is exactly one above it.
     */
    public static final int resourceIdZ1 = 2131493343;

    /**
     * The lowercase base run starts at 2131492895, the smallest value in the class, and ends at
     * resourceIdLowerZ = 2131493026, just below resourceIdA.
     */
    public static final int resourceIdLowerA = 2131492895;
    public static final int resourceIdLowerA0 = 2131493071;
    public static final int resourceIdLowerA1 = 2131493151;
    /**
     * resourceIdLowerA2 is the only field with suffix 2 in this class and holds the largest value,
     * 2131493344. No other lowercase letter has a suffix 2 field here.
     */
    public static final int resourceIdLowerA2 = 2131493344;

    public static final int resourceIdLowerB = 2131492898;
    public static final int resourceIdLowerB0 = 2131493072;
    public static final int resourceIdLowerB1 = 2131493152;

    public static final int resourceIdLowerC = 2131492899;
    public static final int resourceIdLowerC0 = 2131493073;
    public static final int resourceIdLowerC1 = 2131493154;

    public static final int resourceIdLowerD = 2131492900;
    public static final int resourceIdLowerD0 = 2131493074;
    public static final int resourceIdLowerD1 = 2131493155;

    public static final int resourceIdLowerE = 2131492905;
    public static final int resourceIdLowerE0 = 2131493075;
    public static final int resourceIdLowerE1 = 2131493156;

    public static final int resourceIdLowerF = 2131492907;
    public static final int resourceIdLowerF0 = 2131493077;
    public static final int resourceIdLowerF1 = 2131493157;

    public static final int resourceIdLowerG = 2131492916;
    public static final int resourceIdLowerG0 = 2131493078;
    public static final int resourceIdLowerG1 = 2131493159;

    public static final int resourceIdLowerH = 2131492918;
    public static final int resourceIdLowerH0 = 2131493079;
    public static final int resourceIdLowerH1 = 2131493162;

    public static final int resourceIdLowerI = 2131492920;
    public static final int resourceIdLowerI0 = 2131493080;
    public static final int resourceIdLowerI1 = 2131493163;

    public static final int resourceIdLowerJ = 2131492921;
    public static final int resourceIdLowerJ0 = 2131493082;
    public static final int resourceIdLowerJ1 = 2131493164;

    public static final int resourceIdLowerK = 2131492933;
    public static final int resourceIdLowerK0 = 2131493083;
    public static final int resourceIdLowerK1 = 2131493167;

    public static final int resourceIdLowerL = 2131492934;
    public static final int resourceIdLowerL0 = 2131493084;
    public static final int resourceIdLowerL1 = 2131493169;

    public static final int resourceIdLowerM = 2131492937;
    public static final int resourceIdLowerM0 = 2131493085;
    public static final int resourceIdLowerM1 = 2131493170;

    public static final int resourceIdLowerN = 2131492939;
    public static final int resourceIdLowerN0 = 2131493086;
    public static final int resourceIdLowerN1 = 2131493171;

    public static final int resourceIdLowerO = 2131492940;
    public static final int resourceIdLowerO0 = 2131493088;
    public static final int resourceIdLowerO1 = 2131493172;

    /**
     * resourceIdLowerP is 2131492990 - 2131492940 = 50 above resourceIdLowerO, the widest step in
     * the lowercase base run.
     */
    public static final int resourceIdLowerP = 2131492990;
    public static final int resourceIdLowerP0 = 2131493089;
    public static final int resourceIdLowerP1 = 2131493173;

    public static final int resourceIdLowerQ = 2131492997;
    public static final int resourceIdLowerQ0 = 2131493090;
    public static final int resourceIdLowerQ1 = 2131493174;

    public static final int resourceIdLowerR = 2131492998;
    public static final int resourceIdLowerR0 = 2131493091;
    public static final int resourceIdLowerR1 = 2131493175;

    /**
     * resourceIdLowerS = 2131493003 follows resourceIdLowerR = 2131492998, leaving 2131492999 to
     * 2131493002 held by no field.
     */
    public static final int resourceIdLowerS = 2131493003;
    public static final int resourceIdLowerS0 = 2131493100;
    public static final int resourceIdLowerS1 = 2131493176;

    public static final int resourceIdLowerT = 2131493004;
    public static final int resourceIdLowerT0 = 2131493101;
    public static final int resourceIdLowerT1 = 2131493177;

    public static final int resourceIdLowerU = 2131493021;
    public static final int resourceIdLowerU0 = 2131493105;
    public static final int resourceIdLowerU1 = 2131493178;

    public static final int resourceIdLowerV = 2131493022;
    public static final int resourceIdLowerV0 = 2131493106;
    public static final int resourceIdLowerV1 = 2131493179;

    public static final int resourceIdLowerW = 2131493023;
    public static final int resourceIdLowerW0 = 2131493107;
    public static final int resourceIdLowerW1 = 2131493180;

    public static final int resourceIdLowerX = 2131493024;
    public static final int resourceIdLowerX0 = 2131493108;
    public static final int resourceIdLowerX1 = 2131493181;

    public static final int resourceIdLowerY = 2131493025;
    public static final int resourceIdLowerY0 = 2131493109;
    public static final int resourceIdLowerY1 = 2131493182;

    public static final int resourceIdLowerZ = 2131493026;
    public static final int resourceIdLowerZ0 = 2131493110;
    /**
     * resourceIdLowerZ1 = 2131493185 closes the lowercase 1 run, three above resourceIdLowerY1, so
     * 2131493183 and 2131493184 are unused in this class.
     */
    public static final int resourceIdLowerZ1 = 2131493185;

}
