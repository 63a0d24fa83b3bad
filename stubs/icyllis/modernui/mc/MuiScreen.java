// Stand-in for Modern UI's MuiScreen: only what the mod calls; made by MuiModApi.createScreen.
package icyllis.modernui.mc;

import icyllis.modernui.fragment.Fragment;

import net.minecraft.class_437;

public interface MuiScreen {
	Fragment getFragment();
	class_437 getPreviousScreen();
}
