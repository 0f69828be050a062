/*
 * Pairs a value with a string tag and a callback whose type must implement the nested Callback
 * interface, so holders of the object can later signal completion through onFinished.
 */
package app.model;

public class TaggedValue<V, C extends TaggedValue.Callback> {

    public V value;
    public String tag;

    public C callback;

    public TaggedValue(V value, String tag, C callback) {
        this.value = value;
        this.tag = tag;
        this.callback = callback;
    }

    public void setValue(V value) {
        this.value = value;
    }

    public V getValue() {
        return value;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public C getCallback() {
        return callback;
    }

    public void setCallback(C callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onFinished();
    }
}
