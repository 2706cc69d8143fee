package trade.cleanup.matrices.app;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The application the manifest names, in the form Tinker's DefaultLifeCycle annotation gives: Tinker's
 * loader runs first, then it creates {@link App} as the delegate that receives every lifecycle call.
 */
public class SecurityApplication extends TinkerApplication {

    public SecurityApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "trade.cleanup.matrices.app.App",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
