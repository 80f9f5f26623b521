/*
 * IDLE clouds are neither updated nor drawn; FLYING lasts from launch until expiry.
 */
package com.sylevel.litebutterfly;

enum CloudState
{
    IDLE,
    FLYING
}
