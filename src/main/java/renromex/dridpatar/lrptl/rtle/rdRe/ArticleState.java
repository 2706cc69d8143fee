package renromex.dridpatar.lrptl.rtle.rdRe;

import android.os.Bundle;

import app.client.core.message.base.PersistentState;
import app.common.base.util.Logger.FileSizes;
import app.common.base.util.Logger.Logger;
import tll.rtle.rtle.support.StringDecoder;

public final class ArticleState extends PersistentState {

    public static final String KEY_ARTICLE = StringDecoder.decode(new byte[] {}, new byte[] {});
    public String title;
    public String summary;
    public String content;

    /**
     * 将状态保存到恢复包中
     */
    @Override
    public final void saveState(final Bundle bundle) {
        super.saveState(bundle);

        bundle.putString(StringDecoder.decode(new byte[] {}, new byte[] {}), content);
        bundle.putString(StringDecoder.decode(new byte[] {}, new byte[] {}), title);
        bundle.putString(StringDecoder.decode(new byte[] {}, new byte[] {}), summary);
    }

    /**
     * 返回状态类型的整型值
     */
    @Override
    public final int getKind() {
        return 26;
    }

    /**
     * 检验文章状态的合法性
     */
    @Override
    public final boolean validate() {
        if (FileSizes.isEmpty(content)) {
            Logger.error(KEY_ARTICLE, StringDecoder.decode(new byte[] {}, new byte[] {}));
            return false;
        } else {
            return true;
        }
    }

}
