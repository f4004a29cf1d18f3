package sdk.media.core;

import com.media.moviestudio.R;

/** Raw resources the renderer reads its shaders from. */
public class RawResources {
    public static final int transition_wave = R.raw.transition_wave;
}
