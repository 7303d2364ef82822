// Stand-in for Forge's RegisterEvent: the registry step posted on each mod bus at load.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
