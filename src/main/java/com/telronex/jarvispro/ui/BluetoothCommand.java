/*
 * Builds a fixed help entry about Bluetooth headset support as a Command, setting its title and
 * description once in the constructor.
 */
package com.telronex.jarvispro.ui;

import com.telronex.jarvispro.models.Command;

class BluetoothCommand extends Command
{
    /**
     * Reference to the creating CommandsActivity, fixed at construction.
     */
    final CommandsActivity activity;
    
    BluetoothCommand(final CommandsActivity activity) {
        this.activity = activity;
        this.setTitle("Bluetooth connectivity");
        this.setDescription("I have a good support for Bluetooth headsets, just enable it from the settings & connect your bluetooth device and that's it.");
    }
}
