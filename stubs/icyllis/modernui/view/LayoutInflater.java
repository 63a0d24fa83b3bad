// Stand-in for Modern UI's LayoutInflater: the type only.
package icyllis.modernui.view;

public class LayoutInflater {
}
