package app.model;

public class TaggedValue {

    public Object value;
    public String tag;

    public Callback callback;

    public TaggedValue(Object value, String tag, Callback callback) {
        this.value = value;
        this.tag = tag;
        this.callback = callback;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onFinished();
    }
}
