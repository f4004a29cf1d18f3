/*
 * Holds only int constants, each distinct. The values rise by one in declaration order, from
 * 2131689472 for antique to 2131689519 for warm.
 */
package app.res.filter;

/**
 * The class is final and has no methods, so it serves only as a namespace for its constants.
 */
public final class FilterResource {
    /**
     * These are static final int compile-time constants. Java copies them into the code that reads
     * them, so changing a value here needs those callers to be recompiled.
     */
    public static final int antique = 2131689472;
    public static final int beauty = 2131689473;
    public static final int blur_bg = 2131689474;
    public static final int brannan = 2131689475;
    public static final int calm = 2131689476;
    public static final int cool = 2131689477;
    public static final int cracked = 2131689478;
    /**
     * default_fragment and default_vertex sit in alphabetical order between cracked and freud,
     * like every other entry before the transition run.
     */
    public static final int default_fragment = 2131689479;
    public static final int default_vertex = 2131689480;
    public static final int freud = 2131689481;
    public static final int gpu_round_blur = 2131689482;
    public static final int hefe = 2131689483;

    public static final int hudson = 2131689484;
    public static final int inkwell = 2131689485;
    public static final int invert_color = 2131689486;
    public static final int latte = 2131689487;
    public static final int lolita = 2131689488;
    public static final int lomo = 2131689489;
    public static final int n1977 = 2131689490;
    public static final int nashville = 2131689491;
    public static final int pink = 2131689492;
    public static final int pixelize = 2131689493;
    public static final int rise = 2131689494;
    public static final int rococo = 2131689495;
    public static final int romance = 2131689496;
    public static final int rosy = 2131689497;
    public static final int sketch = 2131689498;
    public static final int sunset = 2131689499;
    public static final int sutro = 2131689500;
    public static final int sweety = 2131689501;
    /**
     * The names starting with transition_ form one unbroken run, from 2131689502 to 2131689517.
     * All the other names come before this run, except vintage and warm, which come after it.
     */
    public static final int transition_blur = 2131689502;
    public static final int transition_circle_rotate = 2131689503;
    public static final int transition_circle_zoom = 2131689504;
    public static final int transition_fade = 2131689505;
    public static final int transition_flash_color = 2131689506;
    public static final int transition_grid_shop = 2131689507;
    public static final int transition_haha_mirror = 2131689508;
    public static final int transition_move = 2131689509;
    public static final int transition_oval_zoom = 2131689510;

    public static final int transition_read_book = 2131689511;

    public static final int transition_shake = 2131689512;
    public static final int transition_square_twinkle = 2131689513;
    public static final int transition_window_shade_hz = 2131689514;
    public static final int transition_window_shade_vt = 2131689515;
    public static final int transition_wipe = 2131689516;
    public static final int transition_zoom = 2131689517;
    public static final int vintage = 2131689518;
    public static final int warm = 2131689519;
}
