/*
 * Empty marker posted on the EventBus each time DialogTask finishes its onPostExecute.
 */
package com.brarario.fingerprint.lock.screen.main.event;

public class AdsLoadedEvent {
}
