// Stand-in for the codbking date picker (not served by any registry): told the confirmed date.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {

    void onSure(Date date);
}
