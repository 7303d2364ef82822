/*
 * Registers the mod's three command trees with the server's dispatcher whenever Forge fires the
 * command-registration event. The handler is static so the class-level subscriber annotation can
 * find it.
 */
package com.fenlerio.afterfifteen.command;

import com.fenlerio.afterfifteen.command.admin.AfterFifteenAdminCommand;
import com.fenlerio.afterfifteen.command.player.AfterFifteenCommand;
import com.fenlerio.afterfifteen.command.player.AfterFifteenSettingsCommand;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "afterfifteen")
public class ModCommands {

    /**
     * Runs on each command-registration event and passes that event's dispatcher to each of the
     * three register methods in turn.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Регистрируем player команду /af
        AfterFifteenCommand.register(event.getDispatcher());

        // Регистрируем admin команду
        AfterFifteenAdminCommand.register(event.getDispatcher());

        // Регистрируем settings команду /afsettings
        AfterFifteenSettingsCommand.register(event.getDispatcher());
    }
}
