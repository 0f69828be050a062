/*
 * Keeps one app-wide list of goods in static fields and hands the whole list to every registered
 * listener whenever an item is added or removed. Listeners live in a map keyed by an integer the
 * caller chooses, so registering again under the same key replaces the earlier listener.
 */
package app.model;

import com.lansavo.dianboss.http.bean.GoodsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoodsCart {

    public static final List<GoodsBean> goods = new ArrayList<>();
    public static final Map<Integer, CartListener> listeners = new HashMap<>();

    public static void addGoods(GoodsBean goodsBean) {
        // An item whose id is already in the cart is ignored, and no notification is sent for it.
        boolean isAdded = false;
        for (GoodsBean bean : goods) {
            if (bean.getId().equals(goodsBean.getId())) {
                isAdded = true;
                break;
            }
        }
        if (!isAdded) {
            goods.add(goodsBean);
            notifyListeners();
        }
    }

    public interface CartListener {
        void onChanged(List<GoodsBean> goods);
    }

    /**
     * Removes only the first item with a matching id and notifies only when something was removed.
     */
    public static void removeGoods(long id) {
        for (GoodsBean goodsBean : goods) {
            if (goodsBean.getId() == id) {
                // The break straight after removal matters: continuing the for-each loop over a
                // list just modified would throw ConcurrentModificationException.
                goods.remove(goodsBean);
                notifyListeners();
                break;
            }
        }
    }

    public static void notifyListeners() {
        Iterator<Map.Entry<Integer, CartListener>> iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, CartListener> entry = iterator.next();
            CartListener listener = entry.getValue();
            // Null listener values are skipped.
            if (listener != null) {
                listener.onChanged(goods);
            }
        }
    }
}
