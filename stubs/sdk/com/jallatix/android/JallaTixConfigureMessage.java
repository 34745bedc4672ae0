/*
 * Stand-in for the ad SDK's configure request (sent to the ad server).
 */
package com.jallatix.android;

public class JallaTixConfigureMessage extends JallaTixMessage {
}
