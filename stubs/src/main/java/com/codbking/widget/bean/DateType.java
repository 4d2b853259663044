// Stand-in for the codbking date picker (not served by any registry): the fields a dialog picks.
package com.codbking.widget.bean;

public enum DateType {
    TYPE_YMD
}
