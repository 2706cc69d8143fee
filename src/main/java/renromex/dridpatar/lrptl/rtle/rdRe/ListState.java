/*
 * State of type 9 that rebuilds a list of StateHolder items from a JSON string kept in a Bundle.
 * restoreKeys, run by the constructor, parses the JSON object and adds one holder for each element
 * of its array.
 */
package renromex.dridpatar.lrptl.rtle.rdRe;

import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import sdk.share.api.model.base.BundleState;
import tll.rtle.rtle.support.StringDecoder;

public class ListState extends BundleState {

    @Override
    public int getType() {
        return 9;
    }

    public ListState(final Bundle bundle) {
        restoreKeys(bundle);
    }

    @Override
    public void restoreKeys(final Bundle bundle) {
        super.restoreKeys(bundle);
        // The list is created before the early return, so items is non-null after a restore even
        // when the Bundle has no JSON. Repeated calls append to the same list.
        if (items == null) {
            items = new LinkedList<StateHolder>();
        }
        String jsonStr = bundle.getString(StringDecoder.decode(new byte[] {}, new byte[] {}));
        if (jsonStr == null || jsonStr.length() <= 0) {
            return;
        }

        // A parse failure stops the loop but keeps the holders already added. With three elements
        // whose second is not an object, getJSONObject throws at index 1 and items keeps one
        // holder. A top-level array fails the cast and adds none.
        try {
            JSONObject json = (JSONObject) new JSONTokener(jsonStr).nextValue();

            JSONArray itemsJson = json.getJSONArray(StringDecoder.decode(new byte[] {}, new byte[] {}));
            for (int i = 0; i < itemsJson.length(); i++) {
                JSONObject itemJson = itemsJson.getJSONObject(i);
                StateHolder holder = new StateHolder();
                itemJson.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
                itemJson.optString(StringDecoder.decode(new byte[] {}, new byte[] {}));
                itemJson.optInt(StringDecoder.decode(new byte[] {}, new byte[] {}));
                items.add(holder);
            }
        } catch (Exception ex) {
            // malformed data is ignored
        }
    }

    public List<StateHolder> items; // 保存所有状态值的集合
}
