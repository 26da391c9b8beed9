/*
 * Holds int constants, grouped under single-letter comments, that the class comment calls Android
 * resource identifiers; there is no logic, no mutable state and no call order to respect. Each
 * group has a bare field plus fields suffixed 0 to 7, except the upper Y and Z groups, which stop
 * at suffix 6, giving 232 upper and 234 lower fields, 466 in all. Every field is static, final and
 * initialised with a literal, so each is a compile-time constant that javac copies into any class
 * reading it, and a changed value reaches callers only after they are recompiled. No value
 * repeats, and the values rise in one fixed order: lower bare fields, upper bare fields, lower
 * suffix 0, upper suffix 0, and so on through upper suffix 7.
 */
package app.resources;

// Android resource identifiers.
public final class ResourceIds2 {

    // upper'A'
    public static final int resourceIdUpperA = 2131296501;
    /**
     * Inside every group the values climb strictly with the suffix, with the bare field lowest;
     * here the bare field 2131296501 is followed by A0 = 2131296571, 70 higher, and A7 =
     * 2131297967 ends the group 1466 above the bare field.
     */
    public static final int resourceIdUpperA0 = 2131296571;
    /**
     * Fields sharing a suffix also climb with the letter, and each upper run starts just past the
     * matching lower run: A1 = 2131296733 is the smallest upper suffix-1 value, 10 above z1 =
     * 2131296723, the largest lower one.
     */
    public static final int resourceIdUpperA1 = 2131296733;
    public static final int resourceIdUpperA2 = 2131296970;
    public static final int resourceIdUpperA3 = 2131297126;
    /**
     * A4 = 2131297195 is exactly one above z4 = 2131297194, so here the lower and upper suffix-4
     * runs touch with no unused int between them.
     */
    public static final int resourceIdUpperA4 = 2131297195;
    /**
     * A5 = 2131297505 is 310 above A4, the widest step inside this group, because the rest of the
     * upper suffix-4 run (B4 to Z4) and the whole lower suffix-5 run, from a5 = 2131297359 to z5 =
     * 2131297504, lie between them.
     */
    public static final int resourceIdUpperA5 = 2131297505;
    public static final int resourceIdUpperA6 = 2131297773;
    public static final int resourceIdUpperA7 = 2131297967;
    // upper'B'
    public static final int resourceIdUpperB = 2131296502;
    /**
     * Upper suffix-0 values from A0 = 2131296571 to H0 = 2131296578 are consecutive, so no unused
     * int lies between any two of them; the first break is from H0 to I0 = 2131296580, skipping
     * 2131296579.
     */
    public static final int resourceIdUpperB0 = 2131296572;
    public static final int resourceIdUpperB1 = 2131296736;
    public static final int resourceIdUpperB2 = 2131296971;
    public static final int resourceIdUpperB3 = 2131297127;
    public static final int resourceIdUpperB4 = 2131297196;
    public static final int resourceIdUpperB5 = 2131297511;
    public static final int resourceIdUpperB6 = 2131297774;
    public static final int resourceIdUpperB7 = 2131297968;
    // upper'C'
    public static final int resourceIdUpperC = 2131296515;
    public static final int resourceIdUpperC0 = 2131296573;
    public static final int resourceIdUpperC1 = 2131296737;
    public static final int resourceIdUpperC2 = 2131296972;
    public static final int resourceIdUpperC3 = 2131297128;
    /**
     * C4 = 2131297197 closes a consecutive stretch A4, B4, C4 starting at 2131297195; D4 =
     * 2131297202 then jumps by 5, and later steps grow wider, such as F4 = 2131297218 to G4 =
     * 2131297253, a gap of 35.
     */
    public static final int resourceIdUpperC4 = 2131297197;
    public static final int resourceIdUpperC5 = 2131297518;
    public static final int resourceIdUpperC6 = 2131297802;
    public static final int resourceIdUpperC7 = 2131297969;
    // upper'D'
    public static final int resourceIdUpperD = 2131296516;
    public static final int resourceIdUpperD0 = 2131296574;
    /**
     * D1 = 2131296781 is 44 above C1 = 2131296737, the widest step between neighbouring letters in
     * the upper suffix-1 run; the narrowest steps there are 1, as from B1 = 2131296736 to C1.
     */
    public static final int resourceIdUpperD1 = 2131296781;
    public static final int resourceIdUpperD2 = 2131296975;
    public static final int resourceIdUpperD3 = 2131297129;
    public static final int resourceIdUpperD4 = 2131297202;
    public static final int resourceIdUpperD5 = 2131297521;
    public static final int resourceIdUpperD6 = 2131297805;
    public static final int resourceIdUpperD7 = 2131297971;
    // upper'E'
    public static final int resourceIdUpperE = 2131296518;
    public static final int resourceIdUpperE0 = 2131296575;
    public static final int resourceIdUpperE1 = 2131296782;
    public static final int resourceIdUpperE2 = 2131296976;
    /**
     * Since all values differ and each field is a constant expression, any mix of these fields can
     * serve as case labels in one switch without a duplicate-label compile error; E3 = 2131297130,
     * for example, differs from its neighbours D3 and F3 by 1 and 5.
     */
    public static final int resourceIdUpperE3 = 2131297130;
    public static final int resourceIdUpperE4 = 2131297203;
    public static final int resourceIdUpperE5 = 2131297541;
    public static final int resourceIdUpperE6 = 2131297806;
    public static final int resourceIdUpperE7 = 2131297972;
    // upper'F'
    public static final int resourceIdUpperF = 2131296519;
    public static final int resourceIdUpperF0 = 2131296576;
    public static final int resourceIdUpperF1 = 2131296783;
    public static final int resourceIdUpperF2 = 2131296977;
    public static final int resourceIdUpperF3 = 2131297135;
    public static final int resourceIdUpperF4 = 2131297218;
    public static final int resourceIdUpperF5 = 2131297544;
    public static final int resourceIdUpperF6 = 2131297807;
    public static final int resourceIdUpperF7 = 2131297973;
    // upper'G'
    public static final int resourceIdUpperG = 2131296521;
    public static final int resourceIdUpperG0 = 2131296577;
    public static final int resourceIdUpperG1 = 2131296784;
    public static final int resourceIdUpperG2 = 2131296978;
    public static final int resourceIdUpperG3 = 2131297136;
    public static final int resourceIdUpperG4 = 2131297253;
    public static final int resourceIdUpperG5 = 2131297550;
    public static final int resourceIdUpperG6 = 2131297808;
    public static final int resourceIdUpperG7 = 2131297974;
    // upper'H'
    public static final int resourceIdUpperH = 2131296522;
    public static final int resourceIdUpperH0 = 2131296578;
    public static final int resourceIdUpperH1 = 2131296797;
    public static final int resourceIdUpperH2 = 2131296980;
    public static final int resourceIdUpperH3 = 2131297137;
    public static final int resourceIdUpperH4 = 2131297258;
    public static final int resourceIdUpperH5 = 2131297551;
    public static final int resourceIdUpperH6 = 2131297809;
    public static final int resourceIdUpperH7 = 2131297975;
    // upper'I'
    public static final int resourceIdUpperI = 2131296523;
    public static final int resourceIdUpperI0 = 2131296580;
    /**
     * H1, I1 and J1 run 2131296797 to 2131296799 consecutively, and K1 = 2131296808 follows after
     * a step of 9.
     */
    public static final int resourceIdUpperI1 = 2131296798;
    public static final int resourceIdUpperI2 = 2131296982;
    public static final int resourceIdUpperI3 = 2131297138;
    public static final int resourceIdUpperI4 = 2131297262;
    public static final int resourceIdUpperI5 = 2131297552;
    public static final int resourceIdUpperI6 = 2131297810;
    public static final int resourceIdUpperI7 = 2131297976;
    // upper'J'
    public static final int resourceIdUpperJ = 2131296524;
    public static final int resourceIdUpperJ0 = 2131296581;
    public static final int resourceIdUpperJ1 = 2131296799;
    public static final int resourceIdUpperJ2 = 2131296983;
    public static final int resourceIdUpperJ3 = 2131297139;
    public static final int resourceIdUpperJ4 = 2131297265;
    public static final int resourceIdUpperJ5 = 2131297553;
    public static final int resourceIdUpperJ6 = 2131297811;
    public static final int resourceIdUpperJ7 = 2131297977;
    // upper'K'
    public static final int resourceIdUpperK = 2131296525;
    public static final int resourceIdUpperK0 = 2131296582;
    public static final int resourceIdUpperK1 = 2131296808;
    public static final int resourceIdUpperK2 = 2131296984;
    public static final int resourceIdUpperK3 = 2131297140;
    public static final int resourceIdUpperK4 = 2131297267;
    public static final int resourceIdUpperK5 = 2131297554;
    public static final int resourceIdUpperK6 = 2131297812;
    public static final int resourceIdUpperK7 = 2131297978;
    // upper'L'
    public static final int resourceIdUpperL = 2131296526;
    public static final int resourceIdUpperL0 = 2131296583;
    public static final int resourceIdUpperL1 = 2131296809;
    /**
     * L2 = 2131297007 is 23 above K2 = 2131296984; in the upper suffix-2 run the steps from A2 to
     * K2 never exceed 3, while from K2 onward they reach 33, as from U2 = 2131297056 to V2 =
     * 2131297089.
     */
    public static final int resourceIdUpperL2 = 2131297007;
    public static final int resourceIdUpperL3 = 2131297141;
    public static final int resourceIdUpperL4 = 2131297291;
    public static final int resourceIdUpperL5 = 2131297555;
    public static final int resourceIdUpperL6 = 2131297813;
    public static final int resourceIdUpperL7 = 2131297980;
    // upper'M'
    public static final int resourceIdUpperM = 2131296527;
    public static final int resourceIdUpperM0 = 2131296584;
    public static final int resourceIdUpperM1 = 2131296810;
    public static final int resourceIdUpperM2 = 2131297008;
    /**
     * From L3 = 2131297141 the upper suffix-3 values step by 3, 2 and 2 to O3 = 2131297148; P3 is
     * one more, Q3 skips one to 2131297151, and Q3 through Z3 = 2131297160 are ten consecutive
     * ints.
     */
    public static final int resourceIdUpperM3 = 2131297144;
    public static final int resourceIdUpperM4 = 2131297293;
    public static final int resourceIdUpperM5 = 2131297556;
    public static final int resourceIdUpperM6 = 2131297814;
    public static final int resourceIdUpperM7 = 2131297982;
    // upper'N'
    public static final int resourceIdUpperN = 2131296528;
    public static final int resourceIdUpperN0 = 2131296585;
    public static final int resourceIdUpperN1 = 2131296813;
    public static final int resourceIdUpperN2 = 2131297011;
    public static final int resourceIdUpperN3 = 2131297146;
    public static final int resourceIdUpperN4 = 2131297294;
    public static final int resourceIdUpperN5 = 2131297557;
    public static final int resourceIdUpperN6 = 2131297816;
    public static final int resourceIdUpperN7 = 2131297985;
    // upper'O'
    public static final int resourceIdUpperO = 2131296529;
    public static final int resourceIdUpperO0 = 2131296586;
    public static final int resourceIdUpperO1 = 2131296815;
    public static final int resourceIdUpperO2 = 2131297013;
    public static final int resourceIdUpperO3 = 2131297148;
    public static final int resourceIdUpperO4 = 2131297299;
    public static final int resourceIdUpperO5 = 2131297558;
    public static final int resourceIdUpperO6 = 2131297817;
    public static final int resourceIdUpperO7 = 2131297986;
    // upper'P'
    public static final int resourceIdUpperP = 2131296530;
    public static final int resourceIdUpperP0 = 2131296587;
    public static final int resourceIdUpperP1 = 2131296816;
    public static final int resourceIdUpperP2 = 2131297033;
    public static final int resourceIdUpperP3 = 2131297149;
    public static final int resourceIdUpperP4 = 2131297300;
    public static final int resourceIdUpperP5 = 2131297559;
    public static final int resourceIdUpperP6 = 2131297818;
    public static final int resourceIdUpperP7 = 2131297987;
    // upper'Q'
    public static final int resourceIdUpperQ = 2131296531;
    public static final int resourceIdUpperQ0 = 2131296588;
    public static final int resourceIdUpperQ1 = 2131296822;
    public static final int resourceIdUpperQ2 = 2131297034;
    public static final int resourceIdUpperQ3 = 2131297151;
    public static final int resourceIdUpperQ4 = 2131297301;
    /**
     * Q5 = 2131297560 lies inside an unbroken stretch of the upper suffix-5 run: G5 = 2131297550
     * through Z5 = 2131297569 are 20 consecutive ints, reached after a step of 6 from F5 =
     * 2131297544.
     */
    public static final int resourceIdUpperQ5 = 2131297560;
    public static final int resourceIdUpperQ6 = 2131297819;
    public static final int resourceIdUpperQ7 = 2131297993;
    // upper'R'
    public static final int resourceIdUpperR = 2131296532;
    public static final int resourceIdUpperR0 = 2131296589;
    public static final int resourceIdUpperR1 = 2131296837;
    public static final int resourceIdUpperR2 = 2131297038;
    public static final int resourceIdUpperR3 = 2131297152;
    public static final int resourceIdUpperR4 = 2131297302;
    public static final int resourceIdUpperR5 = 2131297561;
    public static final int resourceIdUpperR6 = 2131297820;
    /**
     * Upper suffix-7 steps widen toward the end of the alphabet: R7 = 2131297995 is 2 above Q7, S7
     * and T7 follow at steps of 3 and 2, and U7 = 2131298009 to V7 = 2131298054 is a step of 45.
     */
    public static final int resourceIdUpperR7 = 2131297995;
    // upper'S'
    public static final int resourceIdUpperS = 2131296533;
    public static final int resourceIdUpperS0 = 2131296590;
    public static final int resourceIdUpperS1 = 2131296838;
    public static final int resourceIdUpperS2 = 2131297039;
    public static final int resourceIdUpperS3 = 2131297153;
    public static final int resourceIdUpperS4 = 2131297303;
    public static final int resourceIdUpperS5 = 2131297562;
    public static final int resourceIdUpperS6 = 2131297823;
    public static final int resourceIdUpperS7 = 2131297998;
    // upper'T'
    public static final int resourceIdUpperT = 2131296534;
    public static final int resourceIdUpperT0 = 2131296591;
    /**
     * T1 = 2131296839 ends the consecutive R1, S1, T1 stretch that starts at 2131296837; U1 =
     * 2131296862 is 23 higher.
     */
    public static final int resourceIdUpperT1 = 2131296839;
    public static final int resourceIdUpperT2 = 2131297043;
    public static final int resourceIdUpperT3 = 2131297154;
    public static final int resourceIdUpperT4 = 2131297313;
    public static final int resourceIdUpperT5 = 2131297563;
    public static final int resourceIdUpperT6 = 2131297834;
    public static final int resourceIdUpperT7 = 2131298000;
    // upper'U'
    public static final int resourceIdUpperU = 2131296535;
    public static final int resourceIdUpperU0 = 2131296592;
    public static final int resourceIdUpperU1 = 2131296862;
    public static final int resourceIdUpperU2 = 2131297056;
    public static final int resourceIdUpperU3 = 2131297155;
    public static final int resourceIdUpperU4 = 2131297323;
    public static final int resourceIdUpperU5 = 2131297564;
    public static final int resourceIdUpperU6 = 2131297850;
    public static final int resourceIdUpperU7 = 2131298009;
    // upper'V'
    public static final int resourceIdUpperV = 2131296536;
    public static final int resourceIdUpperV0 = 2131296593;
    public static final int resourceIdUpperV1 = 2131296863;
    public static final int resourceIdUpperV2 = 2131297089;
    public static final int resourceIdUpperV3 = 2131297156;
    public static final int resourceIdUpperV4 = 2131297324;
    public static final int resourceIdUpperV5 = 2131297565;
    public static final int resourceIdUpperV6 = 2131297851;
    public static final int resourceIdUpperV7 = 2131298054;
    // upper'W'
    public static final int resourceIdUpperW = 2131296537;
    /**
     * W0 = 2131296602 comes 9 after V0, which ends the consecutive I0 through V0 stretch from
     * 2131296580 to 2131296593; X0 = 2131296626 is 24 further and Y0 = 2131296635 another 9,
     * before Z0 follows at 2131296636.
     */
    public static final int resourceIdUpperW0 = 2131296602;
    public static final int resourceIdUpperW1 = 2131296864;
    public static final int resourceIdUpperW2 = 2131297090;
    public static final int resourceIdUpperW3 = 2131297157;
    /**
     * W4 = 2131297325 lies within U4 through Y4, five consecutive ints from 2131297323, where U4
     * is 10 above T4 and T4 is 10 above S4; Z4 = 2131297354 then jumps 27, and lower a5 =
     * 2131297359 lies 5 beyond it.
     */
    public static final int resourceIdUpperW4 = 2131297325;
    public static final int resourceIdUpperW5 = 2131297566;
    public static final int resourceIdUpperW6 = 2131297852;
    public static final int resourceIdUpperW7 = 2131298057;
    // upper'X'
    public static final int resourceIdUpperX = 2131296538;
    public static final int resourceIdUpperX0 = 2131296626;
    public static final int resourceIdUpperX1 = 2131296867;
    public static final int resourceIdUpperX2 = 2131297095;
    public static final int resourceIdUpperX3 = 2131297158;
    public static final int resourceIdUpperX4 = 2131297326;
    public static final int resourceIdUpperX5 = 2131297567;
    public static final int resourceIdUpperX6 = 2131297853;
    /**
     * X7 = 2131298064 is the largest value in the class, 16185583 below Integer.MAX_VALUE
     * (2147483647), so every field is a positive int; the upper suffix-7 run has 24 fields, A7
     * through X7.
     */
    public static final int resourceIdUpperX7 = 2131298064;
    // upper'Y'
    public static final int resourceIdUpperY = 2131296539;
    public static final int resourceIdUpperY0 = 2131296635;
    public static final int resourceIdUpperY1 = 2131296869;
    public static final int resourceIdUpperY2 = 2131297096;
    public static final int resourceIdUpperY3 = 2131297159;
    public static final int resourceIdUpperY4 = 2131297327;
    public static final int resourceIdUpperY5 = 2131297568;
    /**
     * The Y group stops at Y6 = 2131297866, 1327 above its bare field 2131296539, and has no
     * suffix-7 field, so it holds 8 fields where groups A through X hold 9.
     */
    public static final int resourceIdUpperY6 = 2131297866;
    // upper'Z'
    public static final int resourceIdUpperZ = 2131296540;
    /**
     * Z0 = 2131296636 is the last upper suffix-0 value, and lower a1 = 2131296637 is one above it,
     * so the suffix-0 block ends and the suffix-1 block begins with no unused int between.
     */
    public static final int resourceIdUpperZ0 = 2131296636;
    public static final int resourceIdUpperZ1 = 2131296870;
    public static final int resourceIdUpperZ2 = 2131297097;
    public static final int resourceIdUpperZ3 = 2131297160;
    public static final int resourceIdUpperZ4 = 2131297354;
    public static final int resourceIdUpperZ5 = 2131297569;
    /**
     * Z6 = 2131297870 is the last field of the Z group and of the upper suffix-6 run; lower a7 =
     * 2131297871 comes next in value, so with Y7 and Z7 absent the lower suffix-7 run follows the
     * upper suffix-6 run directly.
     */
    public static final int resourceIdUpperZ6 = 2131297870;

    // lower'a'
    public static final int resourceIdLowerA = 2131296260;
    /**
     * The bare lower a field, 2131296260, is the smallest value in the class; a0 = 2131296541 is
     * 281 above it and one above the upper bare Z field 2131296540, so all bare fields, lower then
     * upper, come before any suffixed field.
     */
    public static final int resourceIdLowerA0 = 2131296541;
    public static final int resourceIdLowerA1 = 2131296637;
    public static final int resourceIdLowerA2 = 2131296871;
    public static final int resourceIdLowerA3 = 2131297098;
    public static final int resourceIdLowerA4 = 2131297161;
    public static final int resourceIdLowerA5 = 2131297359;
    public static final int resourceIdLowerA6 = 2131297570;
    /**
     * a7 = 2131297871 is followed by b7 nine higher and c7 = 2131297906 a further 26 higher, the
     * widest step in the lower suffix-7 run; from c7 to d7 the step is back to 1.
     */
    public static final int resourceIdLowerA7 = 2131297871;
    // lower'b'
    public static final int resourceIdLowerB = 2131296261;
    public static final int resourceIdLowerB0 = 2131296542;
    public static final int resourceIdLowerB1 = 2131296640;
    public static final int resourceIdLowerB2 = 2131296872;
    public static final int resourceIdLowerB3 = 2131297100;
    public static final int resourceIdLowerB4 = 2131297164;
    public static final int resourceIdLowerB5 = 2131297361;
    public static final int resourceIdLowerB6 = 2131297571;
    public static final int resourceIdLowerB7 = 2131297880;
    // lower'c'
    public static final int resourceIdLowerC = 2131296266;
    public static final int resourceIdLowerC0 = 2131296543;
    public static final int resourceIdLowerC1 = 2131296652;
    public static final int resourceIdLowerC2 = 2131296873;
    public static final int resourceIdLowerC3 = 2131297102;
    /**
     * c4 = 2131297165 lies in a run of 12 consecutive ints from b4 = 2131297164 to m4 =
     * 2131297175; a4 sits 3 below b4, and n4 skips one to 2131297177.
     */
    public static final int resourceIdLowerC4 = 2131297165;
    public static final int resourceIdLowerC5 = 2131297362;
    public static final int resourceIdLowerC6 = 2131297582;
    public static final int resourceIdLowerC7 = 2131297906;
    // lower'd'
    public static final int resourceIdLowerD = 2131296314;
    /**
     * The bare lower fields are spread wide, as from c = 2131296266 to d = 2131296314, a step of
     * 48, while the suffix-0 values a0 through h0 are consecutive ints, 2131296541 to 2131296548.
     */
    public static final int resourceIdLowerD0 = 2131296544;
    public static final int resourceIdLowerD1 = 2131296658;
    public static final int resourceIdLowerD2 = 2131296879;
    public static final int resourceIdLowerD3 = 2131297103;
    public static final int resourceIdLowerD4 = 2131297166;
    public static final int resourceIdLowerD5 = 2131297369;
    /**
     * d6 = 2131297585 is 3 above c6 and 9 below e6; the step from e6 = 2131297594 to f6 =
     * 2131297621 is 27, after a6 and b6 opened the lower suffix-6 run at 2131297570 and
     * 2131297571.
     */
    public static final int resourceIdLowerD6 = 2131297585;
    public static final int resourceIdLowerD7 = 2131297907;
    // lower'e'
    public static final int resourceIdLowerE = 2131296336;
    public static final int resourceIdLowerE0 = 2131296545;
    public static final int resourceIdLowerE1 = 2131296660;
    public static final int resourceIdLowerE2 = 2131296880;
    /**
     * e3 = 2131297104 sits in a long consecutive stretch: c3 = 2131297102 through z3 = 2131297125
     * and on through upper A3 to E3 = 2131297130 form 29 consecutive ints, while a3 and b3 lie 2
     * apart just below it.
     */
    public static final int resourceIdLowerE3 = 2131297104;
    public static final int resourceIdLowerE4 = 2131297167;
    public static final int resourceIdLowerE5 = 2131297371;
    public static final int resourceIdLowerE6 = 2131297594;
    public static final int resourceIdLowerE7 = 2131297925;
    // lower'f'
    public static final int resourceIdLowerF = 2131296340;
    public static final int resourceIdLowerF0 = 2131296546;
    public static final int resourceIdLowerF1 = 2131296663;
    public static final int resourceIdLowerF2 = 2131296881;
    public static final int resourceIdLowerF3 = 2131297105;
    public static final int resourceIdLowerF4 = 2131297168;
    public static final int resourceIdLowerF5 = 2131297374;
    public static final int resourceIdLowerF6 = 2131297621;
    public static final int resourceIdLowerF7 = 2131297926;
    // lower'g'
    public static final int resourceIdLowerG = 2131296382;
    public static final int resourceIdLowerG0 = 2131296547;
    public static final int resourceIdLowerG1 = 2131296664;
    public static final int resourceIdLowerG2 = 2131296889;
    public static final int resourceIdLowerG3 = 2131297106;
    public static final int resourceIdLowerG4 = 2131297169;
    public static final int resourceIdLowerG5 = 2131297379;
    public static final int resourceIdLowerG6 = 2131297622;
    public static final int resourceIdLowerG7 = 2131297928;
    // lower'h'
    public static final int resourceIdLowerH = 2131296393;
    public static final int resourceIdLowerH0 = 2131296548;
    public static final int resourceIdLowerH1 = 2131296665;
    public static final int resourceIdLowerH2 = 2131296890;
    public static final int resourceIdLowerH3 = 2131297107;
    public static final int resourceIdLowerH4 = 2131297170;
    public static final int resourceIdLowerH5 = 2131297395;
    public static final int resourceIdLowerH6 = 2131297623;
    public static final int resourceIdLowerH7 = 2131297929;
    // lower'i'
    public static final int resourceIdLowerI = 2131296395;
    public static final int resourceIdLowerI0 = 2131296551;
    /**
     * i1 = 2131296666 is inside f1 through l1, seven consecutive ints from 2131296663 to
     * 2131296669; m1 = 2131296680 then jumps 11, and n1 = 2131296687 another 7.
     */
    public static final int resourceIdLowerI1 = 2131296666;
    public static final int resourceIdLowerI2 = 2131296908;
    public static final int resourceIdLowerI3 = 2131297108;
    public static final int resourceIdLowerI4 = 2131297171;
    public static final int resourceIdLowerI5 = 2131297399;
    public static final int resourceIdLowerI6 = 2131297624;
    public static final int resourceIdLowerI7 = 2131297942;
    // lower'j'
    public static final int resourceIdLowerJ = 2131296400;
    public static final int resourceIdLowerJ0 = 2131296552;
    public static final int resourceIdLowerJ1 = 2131296667;
    public static final int resourceIdLowerJ2 = 2131296909;
    public static final int resourceIdLowerJ3 = 2131297109;
    public static final int resourceIdLowerJ4 = 2131297172;
    public static final int resourceIdLowerJ5 = 2131297407;
    public static final int resourceIdLowerJ6 = 2131297625;
    public static final int resourceIdLowerJ7 = 2131297943;
    // lower'k'
    public static final int resourceIdLowerK = 2131296447;
    public static final int resourceIdLowerK0 = 2131296553;
    public static final int resourceIdLowerK1 = 2131296668;
    public static final int resourceIdLowerK2 = 2131296914;
    public static final int resourceIdLowerK3 = 2131297110;
    public static final int resourceIdLowerK4 = 2131297173;
    public static final int resourceIdLowerK5 = 2131297408;
    public static final int resourceIdLowerK6 = 2131297626;
    public static final int resourceIdLowerK7 = 2131297944;
    // lower'l'
    public static final int resourceIdLowerL = 2131296470;
    public static final int resourceIdLowerL0 = 2131296554;
    public static final int resourceIdLowerL1 = 2131296669;
    public static final int resourceIdLowerL2 = 2131296915;
    public static final int resourceIdLowerL3 = 2131297111;
    public static final int resourceIdLowerL4 = 2131297174;
    /**
     * l5 = 2131297432 is 24 above k5 = 2131297408, and a similar jump of 29 separates r5 =
     * 2131297457 from s5 = 2131297486; steps of 1 and 2 also occur, as from l5 to m5 to n5
     * (2131297432, 2131297434, 2131297435).
     */
    public static final int resourceIdLowerL5 = 2131297432;
    public static final int resourceIdLowerL6 = 2131297627;
    public static final int resourceIdLowerL7 = 2131297945;
    // lower'm'
    public static final int resourceIdLowerM = 2131296471;
    public static final int resourceIdLowerM0 = 2131296555;
    public static final int resourceIdLowerM1 = 2131296680;
    public static final int resourceIdLowerM2 = 2131296916;
    public static final int resourceIdLowerM3 = 2131297112;
    public static final int resourceIdLowerM4 = 2131297175;
    public static final int resourceIdLowerM5 = 2131297434;
    public static final int resourceIdLowerM6 = 2131297628;
    public static final int resourceIdLowerM7 = 2131297946;
    // lower'n'
    public static final int resourceIdLowerN = 2131296472;
    public static final int resourceIdLowerN0 = 2131296556;
    public static final int resourceIdLowerN1 = 2131296687;
    public static final int resourceIdLowerN2 = 2131296918;
    public static final int resourceIdLowerN3 = 2131297113;
    public static final int resourceIdLowerN4 = 2131297177;
    public static final int resourceIdLowerN5 = 2131297435;
    public static final int resourceIdLowerN6 = 2131297629;
    /**
     * n7 = 2131297947 ends the consecutive i7 through n7 stretch from 2131297942, which begins 13
     * above h7 = 2131297929; o7 then skips one to 2131297949.
     */
    public static final int resourceIdLowerN7 = 2131297947;
    // lower'o'
    public static final int resourceIdLowerO = 2131296473;
    public static final int resourceIdLowerO0 = 2131296557;
    public static final int resourceIdLowerO1 = 2131296696;
    public static final int resourceIdLowerO2 = 2131296919;
    public static final int resourceIdLowerO3 = 2131297114;
    public static final int resourceIdLowerO4 = 2131297178;
    public static final int resourceIdLowerO5 = 2131297451;
    public static final int resourceIdLowerO6 = 2131297630;
    public static final int resourceIdLowerO7 = 2131297949;
    // lower'p'
    public static final int resourceIdLowerP = 2131296474;
    public static final int resourceIdLowerP0 = 2131296558;
    public static final int resourceIdLowerP1 = 2131296697;
    public static final int resourceIdLowerP2 = 2131296920;
    public static final int resourceIdLowerP3 = 2131297115;
    public static final int resourceIdLowerP4 = 2131297179;
    public static final int resourceIdLowerP5 = 2131297455;
    public static final int resourceIdLowerP6 = 2131297631;
    public static final int resourceIdLowerP7 = 2131297950;
    // lower'q'
    public static final int resourceIdLowerQ = 2131296483;
    public static final int resourceIdLowerQ0 = 2131296559;
    public static final int resourceIdLowerQ1 = 2131296701;
    public static final int resourceIdLowerQ2 = 2131296921;
    public static final int resourceIdLowerQ3 = 2131297116;
    public static final int resourceIdLowerQ4 = 2131297180;
    public static final int resourceIdLowerQ5 = 2131297456;
    public static final int resourceIdLowerQ6 = 2131297632;
    public static final int resourceIdLowerQ7 = 2131297951;
    // lower'r'
    public static final int resourceIdLowerR = 2131296486;
    public static final int resourceIdLowerR0 = 2131296560;
    public static final int resourceIdLowerR1 = 2131296702;
    public static final int resourceIdLowerR2 = 2131296922;
    public static final int resourceIdLowerR3 = 2131297117;
    public static final int resourceIdLowerR4 = 2131297181;
    public static final int resourceIdLowerR5 = 2131297457;
    public static final int resourceIdLowerR6 = 2131297633;
    public static final int resourceIdLowerR7 = 2131297952;
    // lower's'
    public static final int resourceIdLowerS = 2131296487;
    public static final int resourceIdLowerS0 = 2131296563;
    public static final int resourceIdLowerS1 = 2131296703;
    /**
     * s2 = 2131296929 is 7 above r2, and t2 = 2131296955 is 26 above s2, the widest step in the
     * lower suffix-2 run, whose values span a2 = 2131296871 to z2 = 2131296969.
     */
    public static final int resourceIdLowerS2 = 2131296929;
    public static final int resourceIdLowerS3 = 2131297118;
    public static final int resourceIdLowerS4 = 2131297183;
    public static final int resourceIdLowerS5 = 2131297486;
    public static final int resourceIdLowerS6 = 2131297634;
    public static final int resourceIdLowerS7 = 2131297953;
    // lower't'
    public static final int resourceIdLowerT = 2131296491;
    public static final int resourceIdLowerT0 = 2131296564;
    public static final int resourceIdLowerT1 = 2131296704;
    public static final int resourceIdLowerT2 = 2131296955;
    public static final int resourceIdLowerT3 = 2131297119;
    public static final int resourceIdLowerT4 = 2131297186;
    public static final int resourceIdLowerT5 = 2131297487;
    public static final int resourceIdLowerT6 = 2131297635;
    public static final int resourceIdLowerT7 = 2131297955;
    // lower'u'
    public static final int resourceIdLowerU = 2131296492;
    public static final int resourceIdLowerU0 = 2131296565;
    public static final int resourceIdLowerU1 = 2131296711;
    public static final int resourceIdLowerU2 = 2131296957;
    public static final int resourceIdLowerU3 = 2131297120;
    public static final int resourceIdLowerU4 = 2131297187;
    public static final int resourceIdLowerU5 = 2131297490;
    /**
     * u6 = 2131297714 is 79 above t6 = 2131297635, after f6 through t6 ran as 15 consecutive ints
     * from 2131297621; after v6 and w6 the step to x6 = 2131297746 is 30.
     */
    public static final int resourceIdLowerU6 = 2131297714;
    public static final int resourceIdLowerU7 = 2131297958;
    // lower'v'
    public static final int resourceIdLowerV = 2131296493;
    public static final int resourceIdLowerV0 = 2131296566;
    public static final int resourceIdLowerV1 = 2131296719;
    public static final int resourceIdLowerV2 = 2131296961;
    public static final int resourceIdLowerV3 = 2131297121;
    public static final int resourceIdLowerV4 = 2131297188;
    public static final int resourceIdLowerV5 = 2131297493;
    public static final int resourceIdLowerV6 = 2131297715;
    public static final int resourceIdLowerV7 = 2131297959;
    // lower'w'
    public static final int resourceIdLowerW = 2131296494;
    public static final int resourceIdLowerW0 = 2131296567;
    public static final int resourceIdLowerW1 = 2131296720;
    public static final int resourceIdLowerW2 = 2131296962;
    public static final int resourceIdLowerW3 = 2131297122;
    public static final int resourceIdLowerW4 = 2131297189;
    public static final int resourceIdLowerW5 = 2131297494;
    public static final int resourceIdLowerW6 = 2131297716;
    public static final int resourceIdLowerW7 = 2131297961;
    // lower'x'
    public static final int resourceIdLowerX = 2131296495;
    public static final int resourceIdLowerX0 = 2131296568;
    public static final int resourceIdLowerX1 = 2131296721;
    public static final int resourceIdLowerX2 = 2131296967;
    public static final int resourceIdLowerX3 = 2131297123;
    public static final int resourceIdLowerX4 = 2131297191;
    public static final int resourceIdLowerX5 = 2131297497;
    public static final int resourceIdLowerX6 = 2131297746;
    public static final int resourceIdLowerX7 = 2131297962;
    // lower'y'
    public static final int resourceIdLowerY = 2131296497;
    public static final int resourceIdLowerY0 = 2131296569;
    public static final int resourceIdLowerY1 = 2131296722;
    public static final int resourceIdLowerY2 = 2131296968;
    public static final int resourceIdLowerY3 = 2131297124;
    public static final int resourceIdLowerY4 = 2131297193;
    public static final int resourceIdLowerY5 = 2131297498;
    public static final int resourceIdLowerY6 = 2131297749;
    public static final int resourceIdLowerY7 = 2131297965;
    // lower'z'
    public static final int resourceIdLowerZ = 2131296498;
    public static final int resourceIdLowerZ0 = 2131296570;
    public static final int resourceIdLowerZ1 = 2131296723;
    public static final int resourceIdLowerZ2 = 2131296969;
    public static final int resourceIdLowerZ3 = 2131297125;
    public static final int resourceIdLowerZ4 = 2131297194;
    public static final int resourceIdLowerZ5 = 2131297504;
    public static final int resourceIdLowerZ6 = 2131297750;
    /**
     * z7 = 2131297966 is the last lower field, 1468 above its bare field 2131296498; upper A7 =
     * 2131297967 follows it directly, so the lower suffix-7 run and the first upper suffix-7 field
     * meet without a gap.
     */
    public static final int resourceIdLowerZ7 = 2131297966;
}
