/*
 * Holds int constants only; like the primary set, each is inlined into callers at compile time, so
 * readers keep old values until they are recompiled. The values form seven disjoint ascending
 * runs: lowercase base (2131755008 to 2131755047), uppercase base, lowercase 0, uppercase 0,
 * lowercase 1, uppercase 1, and lowercase 2, which covers letters a to t only. No value repeats
 * within the class. Every value lies above ResourceIdsPrimary's largest, 2131493344, and
 * ResourceIdsTertiary's 2131558402, so the three sets never overlap.
 */
package app.resources;

/** Resource id values. */
public final class ResourceIdsSecondary {
    /**
     * resourceIdA opens the uppercase base run at 2131755049, two above resourceIdLowerZ, so
     * 2131755048 belongs to no field. The run ends at resourceIdZ = 2131755078.
     */
    public static final int resourceIdA = 2131755049;
    /**
     * resourceIdA0 = 2131755110 is one above resourceIdLowerZ0, so the lowercase 0 and uppercase 0
     * runs meet with no gap.
     */
    public static final int resourceIdA0 = 2131755110;
    /**
     * resourceIdA1 = 2131755163 is one above resourceIdLowerZ1, so the uppercase 1 run continues
     * directly from the lowercase 1 run.
     */
    public static final int resourceIdA1 = 2131755163;
    
    public static final int resourceIdB = 2131755050;
    public static final int resourceIdB0 = 2131755111;
    public static final int resourceIdB1 = 2131755164;
    
    public static final int resourceIdC = 2131755051;
    public static final int resourceIdC0 = 2131755112;
    public static final int resourceIdC1 = 2131755165;
    
    public static final int resourceIdD = 2131755052;
    public static final int resourceIdD0 = 2131755113;
    public static final int resourceIdD1 = 2131755166;
    
    public static final int resourceIdE = 2131755053;
    public static final int resourceIdE0 = 2131755114;
    public static final int resourceIdE1 = 2131755167;
    
    public static final int resourceIdF = 2131755054;
    public static final int resourceIdF0 = 2131755115;
    public static final int resourceIdF1 = 2131755168;
    
    public static final int resourceIdG = 2131755055;
    public static final int resourceIdG0 = 2131755116;
    public static final int resourceIdG1 = 2131755169;
    
    public static final int resourceIdH = 2131755056;
    public static final int resourceIdH0 = 2131755117;
    public static final int resourceIdH1 = 2131755170;
    
    /**
     * resourceIdI = 2131755059 is three above resourceIdH. No field holds 2131755057 or
     * 2131755058, so values cannot be counted off by letter.
     */
    public static final int resourceIdI = 2131755059;
    public static final int resourceIdI0 = 2131755118;
    public static final int resourceIdI1 = 2131755171;
    
    public static final int resourceIdJ = 2131755060;
    public static final int resourceIdJ0 = 2131755119;
    /**
     * resourceIdJ1 = 2131755173 skips 2131755172 after resourceIdI1. This is the only gap in the
     * uppercase 1 run, which otherwise runs one per letter up to 2131755189.
     */
    public static final int resourceIdJ1 = 2131755173;
    
    public static final int resourceIdK = 2131755061;
    public static final int resourceIdK0 = 2131755120;
    public static final int resourceIdK1 = 2131755174;
    
    public static final int resourceIdL = 2131755062;
    public static final int resourceIdL0 = 2131755121;
    public static final int resourceIdL1 = 2131755175;
    
    public static final int resourceIdM = 2131755063;
    public static final int resourceIdM0 = 2131755122;
    public static final int resourceIdM1 = 2131755176;
    
    public static final int resourceIdN = 2131755064;
    public static final int resourceIdN0 = 2131755123;
    public static final int resourceIdN1 = 2131755177;
    
    public static final int resourceIdO = 2131755065;
    public static final int resourceIdO0 = 2131755124;
    public static final int resourceIdO1 = 2131755178;

    public static final int resourceIdP = 2131755066;
    public static final int resourceIdP0 = 2131755125;
    public static final int resourceIdP1 = 2131755179;

    public static final int resourceIdQ = 2131755067;
    /**
     * resourceIdQ0 = 2131755127 skips 2131755126. This is the only break in the uppercase 0 run
     * between 2131755110 and 2131755136.
     */
    public static final int resourceIdQ0 = 2131755127;
    public static final int resourceIdQ1 = 2131755180;

    public static final int resourceIdR = 2131755068;
    public static final int resourceIdR0 = 2131755128;
    public static final int resourceIdR1 = 2131755181;

    public static final int resourceIdS = 2131755069;
    public static final int resourceIdS0 = 2131755129;
    public static final int resourceIdS1 = 2131755182;

    public static final int resourceIdT = 2131755070;
    public static final int resourceIdT0 = 2131755130;
    public static final int resourceIdT1 = 2131755183;

    public static final int resourceIdU = 2131755071;
    public static final int resourceIdU0 = 2131755131;
    public static final int resourceIdU1 = 2131755184;

    public static final int resourceIdV = 2131755072;
    public static final int resourceIdV0 = 2131755132;
    public static final int resourceIdV1 = 2131755185;

    public static final int resourceIdW = 2131755073;
    public static final int resourceIdW0 = 2131755133;
    public static final int resourceIdW1 = 2131755186;

    public static final int resourceIdX = 2131755074;
    public static final int resourceIdX0 = 2131755134;
    public static final int resourceIdX1 = 2131755187;

    /**
     * resourceIdY = 2131755077 skips 2131755075 and 2131755076 after resourceIdX.
     */
    public static final int resourceIdY = 2131755077;
    public static final int resourceIdY0 = 2131755135;
    public static final int resourceIdY1 = 2131755188;

    public static final int resourceIdZ = 2131755078;
    public static final int resourceIdZ0 = 2131755136;
    public static final int resourceIdZ1 = 2131755189;

    /**
     * resourceIdLowerA = 2131755008 is the smallest value in this class and opens the lowercase
     * base run.
     */
    public static final int resourceIdLowerA = 2131755008;
    public static final int resourceIdLowerA0 = 2131755079;
    /**
     * resourceIdLowerA1 opens a fully consecutive run: 26 letters from 2131755137 to 2131755162,
     * since 2131755162 - 2131755137 + 1 = 26.
     */
    public static final int resourceIdLowerA1 = 2131755137;
    /**
     * resourceIdLowerA2 = 2131755190 opens the lowercase 2 run, one above resourceIdZ1. That run
     * ends at resourceIdLowerT2 = 2131755215, so a reference to a suffix 2 field for u to z will
     * not compile.
     */
    public static final int resourceIdLowerA2 = 2131755190;

    public static final int resourceIdLowerB = 2131755009;
    public static final int resourceIdLowerB0 = 2131755080;
    public static final int resourceIdLowerB1 = 2131755138;
    public static final int resourceIdLowerB2 = 2131755191;

    public static final int resourceIdLowerC = 2131755010;
    public static final int resourceIdLowerC0 = 2131755081;
    public static final int resourceIdLowerC1 = 2131755139;
    /**
     * resourceIdLowerC2 = 2131755193 skips 2131755192 after resourceIdLowerB2.
     */
    public static final int resourceIdLowerC2 = 2131755193;

    public static final int resourceIdLowerD = 2131755012;
    public static final int resourceIdLowerD0 = 2131755082;
    public static final int resourceIdLowerD1 = 2131755140;
    public static final int resourceIdLowerD2 = 2131755194;

    public static final int resourceIdLowerE = 2131755013;
    public static final int resourceIdLowerE0 = 2131755083;
    public static final int resourceIdLowerE1 = 2131755141;
    public static final int resourceIdLowerE2 = 2131755195;

    public static final int resourceIdLowerF = 2131755014;
    public static final int resourceIdLowerF0 = 2131755084;
    public static final int resourceIdLowerF1 = 2131755142;
    public static final int resourceIdLowerF2 = 2131755196;

    public static final int resourceIdLowerG = 2131755015;
    public static final int resourceIdLowerG0 = 2131755085;
    public static final int resourceIdLowerG1 = 2131755143;
    /**
     * resourceIdLowerG2 = 2131755200 is four above resourceIdLowerF2, leaving 2131755197 to
     * 2131755199 unassigned in this class.
     */
    public static final int resourceIdLowerG2 = 2131755200;

    public static final int resourceIdLowerH = 2131755016;
    public static final int resourceIdLowerH0 = 2131755086;
    public static final int resourceIdLowerH1 = 2131755144;
    public static final int resourceIdLowerH2 = 2131755201;

    public static final int resourceIdLowerI = 2131755017;
    public static final int resourceIdLowerI0 = 2131755087;
    public static final int resourceIdLowerI1 = 2131755145;
    public static final int resourceIdLowerI2 = 2131755202;

    public static final int resourceIdLowerJ = 2131755019;
    public static final int resourceIdLowerJ0 = 2131755088;
    public static final int resourceIdLowerJ1 = 2131755146;
    public static final int resourceIdLowerJ2 = 2131755203;

    public static final int resourceIdLowerK = 2131755020;
    public static final int resourceIdLowerK0 = 2131755089;
    public static final int resourceIdLowerK1 = 2131755147;
    public static final int resourceIdLowerK2 = 2131755204;

    public static final int resourceIdLowerL = 2131755021;
    public static final int resourceIdLowerL0 = 2131755090;
    public static final int resourceIdLowerL1 = 2131755148;
    public static final int resourceIdLowerL2 = 2131755205;

    public static final int resourceIdLowerM = 2131755022;
    public static final int resourceIdLowerM0 = 2131755093;
    public static final int resourceIdLowerM1 = 2131755149;
    public static final int resourceIdLowerM2 = 2131755206;

    public static final int resourceIdLowerN = 2131755023;
    public static final int resourceIdLowerN0 = 2131755095;
    public static final int resourceIdLowerN1 = 2131755150;
    public static final int resourceIdLowerN2 = 2131755207;

    public static final int resourceIdLowerO = 2131755024;
    public static final int resourceIdLowerO0 = 2131755096;
    public static final int resourceIdLowerO1 = 2131755151;
    public static final int resourceIdLowerO2 = 2131755208;

    public static final int resourceIdLowerP = 2131755025;
    public static final int resourceIdLowerP0 = 2131755097;
    public static final int resourceIdLowerP1 = 2131755152;
    public static final int resourceIdLowerP2 = 2131755209;

    public static final int resourceIdLowerQ = 2131755026;
    public static final int resourceIdLowerQ0 = 2131755098;
    public static final int resourceIdLowerQ1 = 2131755153;
    /**
     * resourceIdLowerQ2 = 2131755212 skips 2131755210 and 2131755211 after resourceIdLowerP2.
     */
    public static final int resourceIdLowerQ2 = 2131755212;

    public static final int resourceIdLowerR = 2131755027;
    public static final int resourceIdLowerR0 = 2131755099;
    public static final int resourceIdLowerR1 = 2131755154;
    public static final int resourceIdLowerR2 = 2131755213;

    /**
     * resourceIdLowerS is 2131755034 - 2131755027 = 7 above resourceIdLowerR, the widest step in
     * the lowercase base run.
     */
    public static final int resourceIdLowerS = 2131755034;
    public static final int resourceIdLowerS0 = 2131755100;
    public static final int resourceIdLowerS1 = 2131755155;
    public static final int resourceIdLowerS2 = 2131755214;

    public static final int resourceIdLowerT = 2131755039;
    public static final int resourceIdLowerT0 = 2131755101;
    public static final int resourceIdLowerT1 = 2131755156;
    public static final int resourceIdLowerT2 = 2131755215;

    /**
     * From resourceIdLowerU through resourceIdLowerZ each letter has three fields, since the
     * lowercase 2 run stopped at t.
     */
    public static final int resourceIdLowerU = 2131755040;
    public static final int resourceIdLowerU0 = 2131755102;
    public static final int resourceIdLowerU1 = 2131755157;

    public static final int resourceIdLowerV = 2131755041;
    public static final int resourceIdLowerV0 = 2131755103;
    public static final int resourceIdLowerV1 = 2131755158;

    public static final int resourceIdLowerW = 2131755042;
    /**
     * resourceIdLowerW0 = 2131755105 skips 2131755104 after resourceIdLowerV0.
     */
    public static final int resourceIdLowerW0 = 2131755105;
    public static final int resourceIdLowerW1 = 2131755159;

    public static final int resourceIdLowerX = 2131755043;
    public static final int resourceIdLowerX0 = 2131755107;
    public static final int resourceIdLowerX1 = 2131755160;

    public static final int resourceIdLowerY = 2131755044;
    public static final int resourceIdLowerY0 = 2131755108;
    public static final int resourceIdLowerY1 = 2131755161;

    /**
     * resourceIdLowerZ = 2131755047 skips 2131755045 and 2131755046 and closes the lowercase base
     * run.
     */
    public static final int resourceIdLowerZ = 2131755047;
    public static final int resourceIdLowerZ0 = 2131755109;
    /**
     * resourceIdLowerZ1 = 2131755162 closes the consecutive lowercase 1 run, just below
     * resourceIdA1.
     */
    public static final int resourceIdLowerZ1 = 2131755162;

}
