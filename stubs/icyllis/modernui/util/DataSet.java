// Stand-in for Modern UI's DataSet: the type only.
package icyllis.modernui.util;

public class DataSet {
}
