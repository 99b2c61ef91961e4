/*
 * Swing document model that accepts an insert only when it is made entirely of ASCII digits and
 * adds no leading zero. A lone "0" into an empty field is allowed, but "05", a "0" typed before
 * existing text, or anything typed right after a leading "0" is silently dropped.
 */
package com.fenvevo.policy;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

// 文本框，只能输入数字，不能输入字母
public class DecimalDocument extends PlainDocument {
  @Override
  public void insertString(int offset, String str, AttributeSet attrSet)
      throws BadLocationException {
    char[] source = str.toCharArray();

    if (offset == 0 && source.length > 0) {
      if (source[0] == '0' && (str.length() > 1 || getLength() > 0)) { // 不允许以零开头
        return;
      }
    } else if (offset == 1 && getText(0, 1).equals("0")) { // 不允许以零开头
      return;
    }

    for (int i = 0; i < source.length; i++) { // 只允许输入数字
      if (source[i] < '0' || source[i] > '9') {
        return;
      }
    }
    super.insertString(offset, str, attrSet);
  }
}
