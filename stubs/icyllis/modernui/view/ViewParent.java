// Stand-in for Modern UI's ViewParent.
package icyllis.modernui.view;

public interface ViewParent {
}
