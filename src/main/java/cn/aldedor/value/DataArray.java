/*
 * Ordered list node of the DataValue tree, backed by a Vector. toJsonString joins each element's
 * JSON with commas inside brackets. parse expects the text between the brackets: it splits at
 * top-level commas and passes each piece to parseJson. The binary form is a marker byte, an
 * element count and each element through writeToStream, which readFrom mirrors with readFromStream
 * once the marker is consumed.
 */
package cn.aldedor.value;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p/>
 * 用于表示一个值的数组
 */
public final class DataArray extends DataValue {

    private Vector<DataValue> items = new Vector<DataValue>();

    public DataArray() {

    }

    public void copyTo(DataValue[] data) {
        // A null target does nothing; Vector.copyInto throws IndexOutOfBoundsException if the
        // target is shorter than size().
        if (data != null) {
            items.copyInto(data);
        }
    }

    public void clear() {
        items.removeAllElements();
    }

    public DataValue[] toArray() {
        DataValue[] rlt = new DataValue[items.size()];
        items.copyInto(rlt);
        return rlt;
    }

    public DataValue get(int index) {
        return items.get(index);
    }

    public void add(DataValue value) {
        items.addElement(value);
    }

    public void insert(DataValue value, int index) {
        items.insertElementAt(value, index);
    }

    public void addString(String value) {
        add(new TextValue(value));
    }

    public int size() {
        return items.size();
    }

    @Override
    public String toJsonString() {
        StringBuffer json = new StringBuffer();
        json.append('[');

        // The trailing comma is removed only when something was appended, so an empty list gives
        // "[]". For elements true and 1, "true,1," becomes "true,1".
        if (items.size() > 0) {
            for (Enumeration<DataValue> e = items.elements(); e.hasMoreElements(); ) {
                DataValue item = e.nextElement();
                json.append(item.toJsonString()).append(',');
            }
            json.deleteCharAt(json.length() - 1);
        }

        return json.append(']').toString();
    }

    protected static DataArray parse(String json) {
        if (json == null)
            return null;

        DataArray result = new DataArray();

        // Empty text gives an empty array; null text gives null rather than an array.
        if (json.equals("")) // 这个对象就是一个空的集合
            return result;

        // 分割
        int length = json.length();
        int p = -1;

        while (true) {
            int start = p + 1;
            // Skips characters below code 33, which covers whitespace and control characters,
            // before each element. Trailing ones stay in the piece.
            while (start < length && json.charAt(start) < 33)
                start++;
            // Starting p one before start lets the pre-increment loop read the character at start
            // first.
            p = start - 1;

            // 左大括号计数
            int blCount = 0;

            // 左中括号计数
            int mlCount = 0;

            // 是否有左右引号
            boolean isString = false;

            // 游标
            while (++p < length) {
                char c = json.charAt(p);

                // Braces and brackets only change depth outside quotes, so a comma inside a nested
                // object, array or string does not split.
                if (c == '{' && !isString) { // 开始大括号
                    blCount++;
                    continue;
                }

                if (c == '}' && !isString) { // 结束大括号
                    blCount--;
                    continue;
                }

                if (c == '[' && !isString) { // 开始中括号
                    mlCount++;
                    continue;
                }

                if (c == ']' && !isString) { // 结束中括号
                    mlCount--;
                    continue;
                }

                if (c == '"') {
                    if (!isString) { // 开始引号
                        isString = true;
                    } else { // 结束引号
                        isString = false;
                    }
                    continue;
                }

                // Skips the escaped character, so a \" inside a string does not end it.
                if (c == '\\') { // 这是转义
                    p++;
                    continue;
                }

                // A comma splits only at depth zero outside a string. The break leaves p on that
                // comma.
                if (c == ',' && !isString && blCount == 0 && mlCount == 0) {
                    break;
                }
            }

            // 超尾了，退出循环
            if (p > length)
                break;

            // 完整的对象即将诞生
            String part = json.substring(start, p);
            // Each piece is parsed recursively, so nested arrays and objects become their own
            // nodes.
            DataValue item = parseJson(part);
            result.add(item);
        }

        return result;
    }

    @Override
    protected void readFrom(DataInputStream in) throws IOException {
        // Elements are appended to any existing items rather than replacing them.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            items.add(readFromStream(in));
        }
    }

    @Override
    protected void writeTo(DataOutputStream out) throws IOException {
        out.writeByte(0x02);

        int count = items.size();
        out.writeInt(count);

        for (int i = 0; i < count; i++) {
            writeToStream(items.elementAt(i), out);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(items);
    }
}
