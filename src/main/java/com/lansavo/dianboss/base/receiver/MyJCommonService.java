/*
 * Subclasses the push SDK's common service without adding or changing any behavior.
 */
package com.lansavo.dianboss.base.receiver;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
