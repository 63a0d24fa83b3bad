// Stand-in for Modern UI's Context: a plain one per Fragment.
package icyllis.modernui.core;

public class Context {
}
