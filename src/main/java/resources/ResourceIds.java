/*
 * Defines every resource id this program names as a flat list of public static final int fields,
 * one per letter in uppercase and lowercase, both bare and with a suffix digit from 0 to 7. There
 * are no methods and no instance state, so callers only read fields. The values form blocks
 * ordered first by suffix, then by case with lowercase before uppercase, with letters ascending
 * inside each block. The uppercase letters V to Z have no suffix-7 field, which gives 229
 * uppercase and 234 lowercase fields, 463 in all.
 */
package resources;

// Generated Android resource id values.
public final class ResourceIds {
    /**
     * These are compile-time constants, so javac copies each value into every class that reads it.
     * A changed value reaches those callers only when they are recompiled too. No two constants in
     * this class share a value. That lets any set of them serve as case labels in one switch, and
     * lets a reverse lookup from value to field name give exactly one name.
     */
    public static final int resUpperA = 2131230969;
    /**
     * Within every suffix group the values rise strictly from A to Z. The groups also interleave
     * without overlap, lowercase below uppercase at each suffix. The no-suffix lowercase group
     * (…880 to …968) lies below the no-suffix uppercase group (…969 to …994). That is below
     * lowercase suffix 0 (…995 to …1020), then uppercase suffix 0 (…1021 to …1050). The pattern
     * continues up to uppercase suffix 7. Any value added here that breaks this order would make a
     * range test on one group also match ids from its neighbour.
     */
    public static final int resUpperA0 = 2131231021;
    /**
     * The uppercase suffix-1 ids run without a gap from here (…1081) to resUpperZ1 (…1106), so
     * resUpperA1 plus a letter offset gives the right id for every letter: K is offset 10, and
     * 2131231081 + 10 = 2131231091, the value of resUpperK1.
     */
    public static final int resUpperA1 = 2131231081;
    /**
     * resUpperA2 at …1133 sits one above resLowerZ2 at …1132. Adding a letter offset to it is
     * correct only for offsets 0 to 5 (A2 to F2, …1133 to …1138); the same sum for G, offset 6,
     * gives …1139, which is the value of no field at all.
     */
    public static final int resUpperA2 = 2131231133;
    /**
     * resUpperA3 at …1292 is one above resLowerZ3 at …1291. The run A3 to N3 covers …1292 to
     * …1305, so offsets 0 to 13 from resUpperA3 are exact; N is offset 13 and 1292 + 13 = 1305.
     */
    public static final int resUpperA3 = 2131231292;
    /**
     * resUpperA4 at …1348 is one above resLowerZ4 at …1347, so the whole lowercase suffix-4 group
     * (…1322 to …1347) lies strictly between resUpperZ3 (…1321) and this id.
     */
    public static final int resUpperA4 = 2131231348;
    /**
     * resUpperA5 at …1567 is one above resLowerZ5 at …1566. A5 to O5 run without a gap to …1581,
     * so offsets 0 to 14 from here are exact; O is offset 14 and 1567 + 14 = 1581.
     */
    public static final int resUpperA5 = 2131231567;
    /**
     * resUpperA6 at …1715 is one above resLowerZ6 at …1714. Only resUpperB6 (…1716) follows
     * directly; every later uppercase suffix-6 id must be read from its own field.
     */
    public static final int resUpperA6 = 2131231715;
    /**
     * resUpperA7 at …1989 is three above resLowerZ7 at …1986; no field in this class holds …1987
     * or …1988, so a reverse lookup on either value finds no name.
     */
    public static final int resUpperA7 = 2131231989;
    /**
     * The uppercase no-suffix group is fully contiguous, from resUpperA (…969) to resUpperZ
     * (…994). resUpperA plus a letter offset therefore gives the field's value for every letter
     * here: Z is offset 25, and 2131230969 + 25 = 2131230994.
     */
    public static final int resUpperB = 2131230970;
    public static final int resUpperB0 = 2131231022;
    public static final int resUpperB1 = 2131231082;
    public static final int resUpperB2 = 2131231134;
    public static final int resUpperB3 = 2131231293;
    public static final int resUpperB4 = 2131231349;
    public static final int resUpperB5 = 2131231568;
    public static final int resUpperB6 = 2131231716;
    public static final int resUpperB7 = 2131231990;
    public static final int resUpperC = 2131230971;
    /**
     * The uppercase suffix-0 group is not contiguous. resUpperP0 is 2131231036, but resUpperQ0 is
     * 2131231038, and resUpperZ0 jumps from 2131231046 to 2131231050. Subtracting resUpperA0 from
     * a value in this group does not give the letter's position.
     */
    public static final int resUpperC0 = 2131231023;
    public static final int resUpperC1 = 2131231083;
    public static final int resUpperC2 = 2131231135;
    public static final int resUpperC3 = 2131231294;
    public static final int resUpperC4 = 2131231350;
    public static final int resUpperC5 = 2131231569;
    /**
     * resUpperC6 at …1726 is ten above resUpperB6 at …1716. Steps in the uppercase suffix-6 group
     * vary between 1 and 37, so a letter cannot be computed from the distance to resUpperA6.
     */
    public static final int resUpperC6 = 2131231726;
    public static final int resUpperC7 = 2131231991;
    public static final int resUpperD = 2131230972;
    public static final int resUpperD0 = 2131231024;
    public static final int resUpperD1 = 2131231084;
    public static final int resUpperD2 = 2131231136;
    public static final int resUpperD3 = 2131231295;
    public static final int resUpperD4 = 2131231351;
    public static final int resUpperD5 = 2131231570;
    public static final int resUpperD6 = 2131231727;
    public static final int resUpperD7 = 2131231992;
    public static final int resUpperE = 2131230973;
    public static final int resUpperE0 = 2131231025;
    public static final int resUpperE1 = 2131231085;
    public static final int resUpperE2 = 2131231137;
    public static final int resUpperE3 = 2131231296;
    public static final int resUpperE4 = 2131231352;
    public static final int resUpperE5 = 2131231571;
    public static final int resUpperE6 = 2131231729;
    /**
     * resUpperE7 at …1994 is two above resUpperD7 at …1992, so …1993 belongs to no field. Only A7
     * to D7 (…1989 to …1992) can be reached by adding an offset to resUpperA7.
     */
    public static final int resUpperE7 = 2131231994;
    public static final int resUpperF = 2131230974;
    public static final int resUpperF0 = 2131231026;
    public static final int resUpperF1 = 2131231086;
    public static final int resUpperF2 = 2131231138;
    public static final int resUpperF3 = 2131231297;
    public static final int resUpperF4 = 2131231353;
    public static final int resUpperF5 = 2131231572;
    public static final int resUpperF6 = 2131231731;
    public static final int resUpperF7 = 2131231995;
    public static final int resUpperG = 2131230975;
    public static final int resUpperG0 = 2131231027;
    public static final int resUpperG1 = 2131231087;
    /**
     * The step from resUpperF2 (2131231138) to resUpperG2 (2131231141) skips two values. Later
     * steps in this group also skip, such as resUpperP2 at …1151 to resUpperQ2 at …1179. Letter
     * position cannot be derived from the difference to resUpperA2.
     */
    public static final int resUpperG2 = 2131231141;
    public static final int resUpperG3 = 2131231298;
    public static final int resUpperG4 = 2131231354;
    public static final int resUpperG5 = 2131231573;
    public static final int resUpperG6 = 2131231732;
    public static final int resUpperG7 = 2131231996;
    public static final int resUpperH = 2131230976;
    public static final int resUpperH0 = 2131231028;
    public static final int resUpperH1 = 2131231088;
    public static final int resUpperH2 = 2131231142;
    public static final int resUpperH3 = 2131231299;
    public static final int resUpperH4 = 2131231355;
    public static final int resUpperH5 = 2131231574;
    /**
     * resUpperH6 at …1743 is eleven above resUpperG6 at …1732.
     */
    public static final int resUpperH6 = 2131231743;
    public static final int resUpperH7 = 2131231997;
    public static final int resUpperI = 2131230977;
    public static final int resUpperI0 = 2131231029;
    public static final int resUpperI1 = 2131231089;
    public static final int resUpperI2 = 2131231143;
    public static final int resUpperI3 = 2131231300;
    public static final int resUpperI4 = 2131231356;
    public static final int resUpperI5 = 2131231575;
    public static final int resUpperI6 = 2131231744;
    /**
     * resUpperI7 at …1999 skips …1998 after resUpperH7 at …1997, and resUpperJ7 at …2003 then
     * skips three more values.
     */
    public static final int resUpperI7 = 2131231999;
    public static final int resUpperJ = 2131230978;
    public static final int resUpperJ0 = 2131231030;
    public static final int resUpperJ1 = 2131231090;
    public static final int resUpperJ2 = 2131231144;
    public static final int resUpperJ3 = 2131231301;
    public static final int resUpperJ4 = 2131231357;
    public static final int resUpperJ5 = 2131231576;
    /**
     * resUpperJ6 at …1781 is 37 above resUpperI6 at …1744, the widest step within the uppercase
     * suffix-6 group.
     */
    public static final int resUpperJ6 = 2131231781;
    public static final int resUpperJ7 = 2131232003;
    public static final int resUpperK = 2131230979;
    public static final int resUpperK0 = 2131231031;
    public static final int resUpperK1 = 2131231091;
    public static final int resUpperK2 = 2131231145;
    public static final int resUpperK3 = 2131231302;
    public static final int resUpperK4 = 2131231358;
    public static final int resUpperK5 = 2131231577;
    public static final int resUpperK6 = 2131231784;
    public static final int resUpperK7 = 2131232004;
    public static final int resUpperL = 2131230980;
    public static final int resUpperL0 = 2131231032;
    public static final int resUpperL1 = 2131231092;
    public static final int resUpperL2 = 2131231146;
    public static final int resUpperL3 = 2131231303;
    public static final int resUpperL4 = 2131231359;
    public static final int resUpperL5 = 2131231578;
    public static final int resUpperL6 = 2131231785;
    /**
     * resUpperL7 at …2026 is 22 above resUpperK7 at …2004. From here through resUpperR7 (…2032)
     * the ids are consecutive again, so resUpperL7 plus an offset from 0 to 6 reaches R7.
     */
    public static final int resUpperL7 = 2131232026;
    public static final int resUpperM = 2131230981;
    public static final int resUpperM0 = 2131231033;
    public static final int resUpperM1 = 2131231093;
    public static final int resUpperM2 = 2131231147;
    public static final int resUpperM3 = 2131231304;
    public static final int resUpperM4 = 2131231360;
    public static final int resUpperM5 = 2131231579;
    public static final int resUpperM6 = 2131231788;
    public static final int resUpperM7 = 2131232027;
    public static final int resUpperN = 2131230982;
    public static final int resUpperN0 = 2131231034;
    public static final int resUpperN1 = 2131231094;
    public static final int resUpperN2 = 2131231148;
    public static final int resUpperN3 = 2131231305;
    public static final int resUpperN4 = 2131231361;
    public static final int resUpperN5 = 2131231580;
    public static final int resUpperN6 = 2131231791;
    public static final int resUpperN7 = 2131232028;
    public static final int resUpperO = 2131230983;
    public static final int resUpperO0 = 2131231035;
    public static final int resUpperO1 = 2131231095;
    public static final int resUpperO2 = 2131231149;
    /**
     * resUpperO3 is 2131231309, four above resUpperN3 at …1305. resUpperP3 at …1311 skips one
     * more. Lettered arithmetic on the suffix-3 uppercase ids fails from O onward.
     */
    public static final int resUpperO3 = 2131231309;
    public static final int resUpperO4 = 2131231362;
    public static final int resUpperO5 = 2131231581;
    public static final int resUpperO6 = 2131231794;
    public static final int resUpperO7 = 2131232029;
    public static final int resUpperP = 2131230984;
    public static final int resUpperP0 = 2131231036;
    public static final int resUpperP1 = 2131231096;
    public static final int resUpperP2 = 2131231151;
    public static final int resUpperP3 = 2131231311;
    public static final int resUpperP4 = 2131231363;
    /**
     * resUpperP5 at …1585 is four above resUpperO5 at …1581. Later steps in this group skip as
     * well: X5 at …1597 after W5 at …1592, then Y5 at …1599 and Z5 at …1603.
     */
    public static final int resUpperP5 = 2131231585;
    public static final int resUpperP6 = 2131231800;
    public static final int resUpperP7 = 2131232030;
    public static final int resUpperQ = 2131230985;
    /**
     * resUpperQ0 at …1038 is two above resUpperP0 at …1036; no field holds …1037, so that value
     * has no name in a reverse lookup.
     */
    public static final int resUpperQ0 = 2131231038;
    public static final int resUpperQ1 = 2131231097;
    public static final int resUpperQ2 = 2131231179;
    public static final int resUpperQ3 = 2131231312;
    public static final int resUpperQ4 = 2131231364;
    public static final int resUpperQ5 = 2131231586;
    /**
     * resUpperQ6 at …1829 is 29 above resUpperP6 at …1800; Q6 to T6 then run consecutively up to
     * …1832.
     */
    public static final int resUpperQ6 = 2131231829;
    public static final int resUpperQ7 = 2131232031;
    public static final int resUpperR = 2131230986;
    public static final int resUpperR0 = 2131231039;
    public static final int resUpperR1 = 2131231098;
    public static final int resUpperR2 = 2131231180;
    public static final int resUpperR3 = 2131231313;
    public static final int resUpperR4 = 2131231365;
    public static final int resUpperR5 = 2131231587;
    public static final int resUpperR6 = 2131231830;
    public static final int resUpperR7 = 2131232032;
    public static final int resUpperS = 2131230987;
    public static final int resUpperS0 = 2131231040;
    public static final int resUpperS1 = 2131231099;
    /**
     * resUpperS2 at …1183 is three above resUpperR2 at …1180. From S2 to Z2 the ids run …1183 to
     * …1190 without a gap, and resLowerA3 follows directly at …1191.
     */
    public static final int resUpperS2 = 2131231183;
    public static final int resUpperS3 = 2131231314;
    public static final int resUpperS4 = 2131231366;
    public static final int resUpperS5 = 2131231588;
    public static final int resUpperS6 = 2131231831;
    /**
     * resUpperS7 is 2131232044, twelve above resUpperR7 at …2032. resUpperT7 follows at …2045 and
     * resUpperU7 at …2095.
     */
    public static final int resUpperS7 = 2131232044;
    public static final int resUpperT = 2131230988;
    public static final int resUpperT0 = 2131231041;
    public static final int resUpperT1 = 2131231100;
    public static final int resUpperT2 = 2131231184;
    public static final int resUpperT3 = 2131231315;
    /**
     * From resUpperT4 the suffix-4 uppercase ids stop being consecutive: …1366 for S4, then …1401,
     * …1416, …1421, …1422, …1435, …1443 and …1502 for Z4. Only resUpperA4 through resUpperS4 form
     * an unbroken run.
     */
    public static final int resUpperT4 = 2131231401;
    public static final int resUpperT5 = 2131231589;
    public static final int resUpperT6 = 2131231832;
    public static final int resUpperT7 = 2131232045;
    public static final int resUpperU = 2131230989;
    public static final int resUpperU0 = 2131231042;
    public static final int resUpperU1 = 2131231101;
    public static final int resUpperU2 = 2131231185;
    public static final int resUpperU3 = 2131231316;
    public static final int resUpperU4 = 2131231416;
    public static final int resUpperU5 = 2131231590;
    public static final int resUpperU6 = 2131231841;
    /**
     * resUpperU7, at 2131232095 or 0x7F08055F with entry 1375, is the largest value in the class.
     * Every constant here falls in the closed range from resLowerA to resUpperU7.
     */
    public static final int resUpperU7 = 2131232095;
    /**
     * The uppercase letters V through Z have only suffixes 0 to 6, so there is no resUpperV7,
     * resUpperW7, resUpperX7, resUpperY7 or resUpperZ7. The lowercase set, by contrast, has every
     * letter with suffix 7. A name built from an uppercase letter after U and suffix 7 therefore
     * matches no field in this class.
     */
    public static final int resUpperV = 2131230990;
    public static final int resUpperV0 = 2131231043;
    public static final int resUpperV1 = 2131231102;
    public static final int resUpperV2 = 2131231186;
    public static final int resUpperV3 = 2131231317;
    public static final int resUpperV4 = 2131231421;
    public static final int resUpperV5 = 2131231591;
    public static final int resUpperV6 = 2131231855;
    public static final int resUpperW = 2131230991;
    public static final int resUpperW0 = 2131231044;
    public static final int resUpperW1 = 2131231103;
    public static final int resUpperW2 = 2131231187;
    public static final int resUpperW3 = 2131231318;
    public static final int resUpperW4 = 2131231422;
    public static final int resUpperW5 = 2131231592;
    public static final int resUpperW6 = 2131231856;
    public static final int resUpperX = 2131230992;
    public static final int resUpperX0 = 2131231045;
    public static final int resUpperX1 = 2131231104;
    public static final int resUpperX2 = 2131231188;
    public static final int resUpperX3 = 2131231319;
    /**
     * resUpperX4 at …1435 is thirteen above resUpperW4 at …1422.
     */
    public static final int resUpperX4 = 2131231435;
    public static final int resUpperX5 = 2131231597;
    public static final int resUpperX6 = 2131231857;
    public static final int resUpperY = 2131230993;
    public static final int resUpperY0 = 2131231046;
    public static final int resUpperY1 = 2131231105;
    public static final int resUpperY2 = 2131231189;
    public static final int resUpperY3 = 2131231320;
    public static final int resUpperY4 = 2131231443;
    public static final int resUpperY5 = 2131231599;
    public static final int resUpperY6 = 2131231858;
    public static final int resUpperZ = 2131230994;
    /**
     * resUpperZ0 at …1050 is four above resUpperY0 at …1046; …1047 to …1049 belong to no field,
     * and neither do …1051 to …1054 before resLowerA1.
     */
    public static final int resUpperZ0 = 2131231050;
    public static final int resUpperZ1 = 2131231106;
    public static final int resUpperZ2 = 2131231190;
    public static final int resUpperZ3 = 2131231321;
    /**
     * resUpperZ4 at …1502 is 59 above resUpperY4 at …1443, the widest step between neighbouring
     * letters in any uppercase group.
     */
    public static final int resUpperZ4 = 2131231502;
    public static final int resUpperZ5 = 2131231603;
    /**
     * resUpperZ6 at …1859 is the largest uppercase id for the letters V to Z, which stop at suffix
     * 6; resLowerA7 follows directly at …1860.
     */
    public static final int resUpperZ6 = 2131231859;
    /**
     * resLowerA, at 2131230880 or 0x7F0800A0 with entry 160, is the smallest value in the class.
     * The lowercase no-suffix group is not contiguous. It runs resLowerA to resLowerE as …880 to
     * …884, then resLowerF jumps to …896 and resLowerG to …907.
     */
    public static final int resLowerA = 2131230880;
    /**
     * The lowercase suffix-0 group is contiguous from resLowerA0 (2131230995) to resLowerZ0
     * (2131231020). It starts one above resUpperZ, so the two groups share a boundary with no
     * value between them.
     */
    public static final int resLowerA0 = 2131230995;
    /**
     * resLowerA1 at …1055 opens the lowercase suffix-1 group; resLowerA1 plus offset 25 gives
     * …1080, the value of resLowerZ1.
     */
    public static final int resLowerA1 = 2131231055;
    /**
     * The lowercase suffix-2 group runs unbroken from here (…1107) to resLowerZ2 (…1132), so any
     * offset from 0 to 25 is exact: M is offset 12, and 2131231107 + 12 = 2131231119, the value of
     * resLowerM2.
     */
    public static final int resLowerA2 = 2131231107;
    /**
     * resLowerA3 at …1191 is one above resUpperZ2 at …1190, so a suffix-2 range ending at
     * resUpperZ2 stops just before the first suffix-3 id.
     */
    public static final int resLowerA3 = 2131231191;
    /**
     * The lowercase suffix-4 group is contiguous from here (…1322) to resLowerZ4 (…1347), so
     * offsets are exact: U is offset 20, and 1322 + 20 gives …1342, the value of resLowerU4.
     */
    public static final int resLowerA4 = 2131231322;
    /**
     * The lowercase suffix-5 ids are scattered from resLowerA5 to resLowerF5 (…1506, …1507, …1530,
     * …1532, …1539, …1543). From resLowerG5 at …1547 to resLowerZ5 at …1566 they run without gaps.
     */
    public static final int resLowerA5 = 2131231506;
    /**
     * The lowercase suffix-6 ids run consecutively from A6 to H6 (…1607 to …1614), from L6 to P6
     * (…1649 to …1653) and from V6 to Z6 (…1710 to …1714). Below resLowerA6, the values …1604 to
     * …1606 belong to no field.
     */
    public static final int resLowerA6 = 2131231607;
    /**
     * resLowerA7 at …1860 is one above resUpperZ6 at …1859. Adding an offset gives exact ids up to
     * P7: P is offset 15, and 1860 + 15 = 1875, the value of resLowerP7.
     */
    public static final int resLowerA7 = 2131231860;
    public static final int resLowerB = 2131230881;
    public static final int resLowerB0 = 2131230996;
    /**
     * The lowercase suffix-1 group (…1055 to …1080) and the uppercase suffix-1 group (…1081 to
     * …1106) are both contiguous and back to back. The lowercase suffix-2 group (…1107 to …1132)
     * continues directly after them.
     */
    public static final int resLowerB1 = 2131231056;
    public static final int resLowerB2 = 2131231108;
    public static final int resLowerB3 = 2131231192;
    public static final int resLowerB4 = 2131231323;
    public static final int resLowerB5 = 2131231507;
    public static final int resLowerB6 = 2131231608;
    public static final int resLowerB7 = 2131231861;
    public static final int resLowerC = 2131230882;
    public static final int resLowerC0 = 2131230997;
    public static final int resLowerC1 = 2131231057;
    public static final int resLowerC2 = 2131231109;
    public static final int resLowerC3 = 2131231193;
    public static final int resLowerC4 = 2131231324;
    public static final int resLowerC5 = 2131231530;
    public static final int resLowerC6 = 2131231609;
    public static final int resLowerC7 = 2131231862;
    public static final int resLowerD = 2131230883;
    public static final int resLowerD0 = 2131230998;
    public static final int resLowerD1 = 2131231058;
    public static final int resLowerD2 = 2131231110;
    public static final int resLowerD3 = 2131231194;
    public static final int resLowerD4 = 2131231325;
    public static final int resLowerD5 = 2131231532;
    public static final int resLowerD6 = 2131231610;
    public static final int resLowerD7 = 2131231863;
    public static final int resLowerE = 2131230884;
    public static final int resLowerE0 = 2131230999;
    public static final int resLowerE1 = 2131231059;
    public static final int resLowerE2 = 2131231111;
    public static final int resLowerE3 = 2131231195;
    public static final int resLowerE4 = 2131231326;
    public static final int resLowerE5 = 2131231539;
    public static final int resLowerE6 = 2131231611;
    public static final int resLowerE7 = 2131231864;
    /**
     * resLowerF is 2131230896, twelve above resLowerE. In the no-suffix lowercase group, adding a
     * letter offset to resLowerA gives the right id only for A through E.
     */
    public static final int resLowerF = 2131230896;
    public static final int resLowerF0 = 2131231000;
    public static final int resLowerF1 = 2131231060;
    public static final int resLowerF2 = 2131231112;
    public static final int resLowerF3 = 2131231196;
    public static final int resLowerF4 = 2131231327;
    public static final int resLowerF5 = 2131231543;
    public static final int resLowerF6 = 2131231612;
    public static final int resLowerF7 = 2131231865;
    /**
     * resLowerG at …907 is eleven above resLowerF at …896, and resLowerH follows directly at …908.
     */
    public static final int resLowerG = 2131230907;
    public static final int resLowerG0 = 2131231001;
    public static final int resLowerG1 = 2131231061;
    public static final int resLowerG2 = 2131231113;
    /**
     * resLowerG3 at 2131231232 leaves a gap of 36 after resLowerF3 at …1196. The suffix-3
     * lowercase ids are consecutive only from A3 to F3 and again from K3 to Z3 (…1276 to …1291).
     */
    public static final int resLowerG3 = 2131231232;
    public static final int resLowerG4 = 2131231328;
    public static final int resLowerG5 = 2131231547;
    public static final int resLowerG6 = 2131231613;
    public static final int resLowerG7 = 2131231866;
    public static final int resLowerH = 2131230908;
    public static final int resLowerH0 = 2131231002;
    public static final int resLowerH1 = 2131231062;
    public static final int resLowerH2 = 2131231114;
    /**
     * resLowerH3, resLowerI3 and resLowerJ3 are consecutive (…1251 to …1253) and sit between
     * resLowerG3 at …1232 and resLowerK3 at …1276.
     */
    public static final int resLowerH3 = 2131231251;
    public static final int resLowerH4 = 2131231329;
    public static final int resLowerH5 = 2131231548;
    public static final int resLowerH6 = 2131231614;
    public static final int resLowerH7 = 2131231867;
    /**
     * resLowerI at …938 is 30 above resLowerH at …908, the widest step in the no-suffix lowercase
     * group.
     */
    public static final int resLowerI = 2131230938;
    public static final int resLowerI0 = 2131231003;
    public static final int resLowerI1 = 2131231063;
    public static final int resLowerI2 = 2131231115;
    public static final int resLowerI3 = 2131231252;
    public static final int resLowerI4 = 2131231330;
    public static final int resLowerI5 = 2131231549;
    public static final int resLowerI6 = 2131231617;
    public static final int resLowerI7 = 2131231868;
    /**
     * resLowerJ at …941 starts a consecutive run up to resLowerQ at …948; resLowerR then jumps to
     * …957.
     */
    public static final int resLowerJ = 2131230941;
    public static final int resLowerJ0 = 2131231004;
    public static final int resLowerJ1 = 2131231064;
    public static final int resLowerJ2 = 2131231116;
    public static final int resLowerJ3 = 2131231253;
    public static final int resLowerJ4 = 2131231331;
    public static final int resLowerJ5 = 2131231550;
    /**
     * resLowerJ6 at …1643 is 26 above resLowerI6 at …1617.
     */
    public static final int resLowerJ6 = 2131231643;
    public static final int resLowerJ7 = 2131231869;
    public static final int resLowerK = 2131230942;
    public static final int resLowerK0 = 2131231005;
    public static final int resLowerK1 = 2131231065;
    public static final int resLowerK2 = 2131231117;
    public static final int resLowerK3 = 2131231276;
    public static final int resLowerK4 = 2131231332;
    public static final int resLowerK5 = 2131231551;
    public static final int resLowerK6 = 2131231645;
    public static final int resLowerK7 = 2131231870;
    public static final int resLowerL = 2131230943;
    public static final int resLowerL0 = 2131231006;
    public static final int resLowerL1 = 2131231066;
    public static final int resLowerL2 = 2131231118;
    public static final int resLowerL3 = 2131231277;
    public static final int resLowerL4 = 2131231333;
    public static final int resLowerL5 = 2131231552;
    public static final int resLowerL6 = 2131231649;
    public static final int resLowerL7 = 2131231871;
    public static final int resLowerM = 2131230944;
    public static final int resLowerM0 = 2131231007;
    public static final int resLowerM1 = 2131231067;
    public static final int resLowerM2 = 2131231119;
    public static final int resLowerM3 = 2131231278;
    public static final int resLowerM4 = 2131231334;
    public static final int resLowerM5 = 2131231553;
    public static final int resLowerM6 = 2131231650;
    public static final int resLowerM7 = 2131231872;
    public static final int resLowerN = 2131230945;
    public static final int resLowerN0 = 2131231008;
    public static final int resLowerN1 = 2131231068;
    public static final int resLowerN2 = 2131231120;
    public static final int resLowerN3 = 2131231279;
    public static final int resLowerN4 = 2131231335;
    public static final int resLowerN5 = 2131231554;
    public static final int resLowerN6 = 2131231651;
    public static final int resLowerN7 = 2131231873;
    public static final int resLowerO = 2131230946;
    public static final int resLowerO0 = 2131231009;
    public static final int resLowerO1 = 2131231069;
    public static final int resLowerO2 = 2131231121;
    public static final int resLowerO3 = 2131231280;
    public static final int resLowerO4 = 2131231336;
    public static final int resLowerO5 = 2131231555;
    public static final int resLowerO6 = 2131231652;
    public static final int resLowerO7 = 2131231874;
    public static final int resLowerP = 2131230947;
    public static final int resLowerP0 = 2131231010;
    public static final int resLowerP1 = 2131231070;
    public static final int resLowerP2 = 2131231122;
    public static final int resLowerP3 = 2131231281;
    public static final int resLowerP4 = 2131231337;
    public static final int resLowerP5 = 2131231556;
    public static final int resLowerP6 = 2131231653;
    public static final int resLowerP7 = 2131231875;
    public static final int resLowerQ  = 2131230948;
    public static final int resLowerQ0 = 2131231011;
    public static final int resLowerQ1 = 2131231071;
    public static final int resLowerQ2 = 2131231123;
    public static final int resLowerQ3 = 2131231282;
    public static final int resLowerQ4 = 2131231338;
    public static final int resLowerQ5 = 2131231557;
    public static final int resLowerQ6 = 2131231657;
    /**
     * resLowerQ7 at …1878 is three above resLowerP7 at …1875, so offset arithmetic from resLowerA7
     * stops being exact at Q.
     */
    public static final int resLowerQ7 = 2131231878;
    public static final int resLowerR  = 2131230957;
    public static final int resLowerR0 = 2131231012;
    public static final int resLowerR1 = 2131231072;
    public static final int resLowerR2 = 2131231124;
    public static final int resLowerR3 = 2131231283;
    public static final int resLowerR4 = 2131231339;
    public static final int resLowerR5 = 2131231558;
    /**
     * resLowerR6 at …1684 is 27 above resLowerQ6 at …1657, the widest step in the lowercase
     * suffix-6 group.
     */
    public static final int resLowerR6 = 2131231684;
    public static final int resLowerR7 = 2131231879;
    public static final int resLowerS = 2131230958;
    public static final int resLowerS0 = 2131231013;
    public static final int resLowerS1 = 2131231073;
    public static final int resLowerS2 = 2131231125;
    public static final int resLowerS3 = 2131231284;
    public static final int resLowerS4 = 2131231340;
    public static final int resLowerS5 = 2131231559;
    public static final int resLowerS6 = 2131231689;
    public static final int resLowerS7 = 2131231880;
    public static final int resLowerT = 2131230959;
    public static final int resLowerT0 = 2131231014;
    public static final int resLowerT1 = 2131231074;
    public static final int resLowerT2 = 2131231126;
    public static final int resLowerT3 = 2131231285;
    public static final int resLowerT4 = 2131231341;
    public static final int resLowerT5 = 2131231560;
    public static final int resLowerT6 = 2131231691;
    public static final int resLowerT7 = 2131231881;
    /**
     * resLowerU at …963 is four above resLowerT at …959; from U to Z the no-suffix lowercase ids
     * run …963 to …968 without a gap.
     */
    public static final int resLowerU = 2131230963;
    public static final int resLowerU0 = 2131231015;
    public static final int resLowerU1 = 2131231075;
    public static final int resLowerU2 = 2131231127;
    public static final int resLowerU3 = 2131231286;
    public static final int resLowerU4 = 2131231342;
    public static final int resLowerU5 = 2131231561;
    /**
     * resLowerU6 at …1703 is twelve above resLowerT6 at …1691.
     */
    public static final int resLowerU6 = 2131231703;
    public static final int resLowerU7 = 2131231887;
    public static final int resLowerV = 2131230964;
    public static final int resLowerV0 = 2131231016;
    public static final int resLowerV1 = 2131231076;
    public static final int resLowerV2 = 2131231128;
    public static final int resLowerV3 = 2131231287;
    public static final int resLowerV4 = 2131231343;
    public static final int resLowerV5 = 2131231562;
    public static final int resLowerV6 = 2131231710;
    public static final int resLowerV7 = 2131231889;
    public static final int resLowerW = 2131230965;
    public static final int resLowerW0 = 2131231017;
    public static final int resLowerW1 = 2131231077;
    public static final int resLowerW2 = 2131231129;
    public static final int resLowerW3 = 2131231288;
    public static final int resLowerW4 = 2131231344;
    public static final int resLowerW5 = 2131231563;
    public static final int resLowerW6 = 2131231711;
    /**
     * resLowerW7 at …1908 is 19 above resLowerV7 at …1889.
     */
    public static final int resLowerW7 = 2131231908;
    public static final int resLowerX = 2131230966;
    public static final int resLowerX0 = 2131231018;
    public static final int resLowerX1 = 2131231078;
    public static final int resLowerX2 = 2131231130;
    public static final int resLowerX3 = 2131231289;
    public static final int resLowerX4 = 2131231345;
    public static final int resLowerX5 = 2131231564;
    public static final int resLowerX6 = 2131231712;
    public static final int resLowerX7 = 2131231913;
    public static final int resLowerY = 2131230967;
    public static final int resLowerY0 = 2131231019;
    public static final int resLowerY1 = 2131231079;
    public static final int resLowerY2 = 2131231131;
    public static final int resLowerY3 = 2131231290;
    public static final int resLowerY4 = 2131231346;
    public static final int resLowerY5 = 2131231565;
    public static final int resLowerY6 = 2131231713;
    /**
     * resLowerY7 at 2131231973 is sixty above resLowerX7 at …1913, and resLowerZ7 follows at
     * …1986. These are the widest steps in the lowercase suffix-7 group, which starts contiguous
     * from resLowerA7 to resLowerP7.
     */
    public static final int resLowerY7 = 2131231973;
    /**
     * resLowerZ at …968 is one below resUpperA at …969, so the no-suffix lowercase and uppercase
     * groups meet with no value between them.
     */
    public static final int resLowerZ = 2131230968;
    public static final int resLowerZ0 = 2131231020;
    public static final int resLowerZ1 = 2131231080;
    public static final int resLowerZ2 = 2131231132;
    public static final int resLowerZ3 = 2131231291;
    public static final int resLowerZ4 = 2131231347;
    public static final int resLowerZ5 = 2131231566;
    public static final int resLowerZ6 = 2131231714;
    /**
     * resLowerZ7 at …1986 is the largest lowercase id. Lowercase values span …880 to …1986 and
     * uppercase values span …969 to …2095, so the two ranges overlap and a bounds check alone
     * cannot tell a value's case.
     */
    public static final int resLowerZ7 = 2131231986;
}
