// Stand-in for JPush's CustomMessage (cn.jiguang.sdk:jpush): the fields of a custom message.
package cn.jpush.android.api;

public class CustomMessage {
    public String title;
    public String message;
    public String extra;
}
