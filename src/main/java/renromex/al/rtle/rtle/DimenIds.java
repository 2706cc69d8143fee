/*
 * Declares 36 int constants whose values are all distinct and lie between 2131165280 (DIMEN_28)
 * and 2131165501 (DIMEN_35), declared in no numeric order. Each is a compile-time constant, so
 * javac copies its number into every class that reads it, and an edit here reaches those classes
 * only after they are rebuilt. No field refers to another, and no code runs.
 */
package renromex.al.rtle.rtle;

/**
 * The class is final and holds only static constants; the implicit public constructor would
 * produce an instance with no state. Because every value differs, all 36 fields can appear
 * together as case labels in one switch, which the repeated ATTR_ values cannot.
 */
public final class DimenIds {

    /** dimen: 2131165391 */
    public final static int DIMEN_1=2131165391;

    /** dimen: 2131165393 */
    public final static int DIMEN_2=2131165393;

    /** dimen: 2131165411 */
    public final static int DIMEN_3=2131165411;

    /** dimen: 2131165414 */
    public final static int DIMEN_4=2131165414;

    /** dimen: 2131165356 */
    public final static int DIMEN_5=2131165356;

    /** dimen: 2131165500 */
    public final static int DIMEN_6=2131165500;

    /** dimen: 2131165438 */
    public final static int DIMEN_7=2131165438;

    /** dimen: 2131165319 */
    public final static int DIMEN_8=2131165319;

    /** dimen: 2131165390 */
    public final static int DIMEN_9=2131165390;

    /** dimen: 2131165399 */
    public final static int DIMEN_10=2131165399;

    /** dimen: 2131165354 */
    public final static int DIMEN_11=2131165354;

    /** dimen: 2131165304 */
    public final static int DIMEN_12=2131165304;

    /** dimen: 2131165318 */
    public final static int DIMEN_13=2131165318;

    /** dimen: 2131165492 */
    public final static int DIMEN_14=2131165492;

    /** dimen: 2131165498 */
    public final static int DIMEN_15=2131165498;

    /** dimen: 2131165294 */
    public final static int DIMEN_16=2131165294;

    /** dimen: 2131165499 */
    public final static int DIMEN_17=2131165499;

    /** dimen: 2131165355 */
    public final static int DIMEN_18=2131165355;

    /** dimen: 2131165412 */
    public final static int DIMEN_19=2131165412;

    /** dimen: 2131165415 */
    public final static int DIMEN_20=2131165415;

    /** dimen: 2131165361 */
    public final static int DIMEN_21=2131165361;

    /** dimen: 2131165299 */
    public final static int DIMEN_22=2131165299;

    /** dimen: 2131165437 */
    public final static int DIMEN_23=2131165437;

    /** dimen: 2131165397 */
    public final static int DIMEN_24=2131165397;

    /** dimen: 2131165398 */
    public final static int DIMEN_25=2131165398;

    /** dimen: 2131165298 */
    public final static int DIMEN_26=2131165298;

    /** dimen: 2131165359 */
    public final static int DIMEN_27=2131165359;

    /** dimen: 2131165280 */
    public final static int DIMEN_28=2131165280;

    /** dimen: 2131165480 */
    public final static int DIMEN_29=2131165480;

    /** dimen: 2131165413 */
    public final static int DIMEN_30=2131165413;

    /** dimen: 2131165357 */
    public final static int DIMEN_31=2131165357;

    /** dimen: 2131165440 */
    public final static int DIMEN_32=2131165440;

    /** dimen: 2131165325 */
    public final static int DIMEN_33=2131165325;

    /** dimen: 2131165324 */
    public final static int DIMEN_34=2131165324;

    /** dimen: 2131165501 */
    public final static int DIMEN_35=2131165501;

    /** dimen: 2131165322 */
    public final static int DIMEN_36=2131165322;

}
