/*
 * Builds a fixed help entry about switching device features such as WiFi, data, Bluetooth, GPS and
 * the torch, set once in the constructor.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class ControlDeviceCommand extends Command
{
    final CommandsActivity activity;
    
    ControlDeviceCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Control your device");
        // The blank line separates the explanation from the sample phrase.
        this.setDescription("I have a range of controls on your device like controlling the WiFi, Data connectivity, Torch. Just let me know if you want me to turn on/off anything \n\nTurn on/off Wifi/Bluetooth/Data/GPS");
    }
}
