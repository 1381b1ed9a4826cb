/*
 * Backend kinds; a requested INSTANCE_B_CYBER may fall back to INSTANCE_SYS.
 */
package com.quadarix.middleware.player;

public  enum PlayerType {INSTANCE_SYS,INSTANCE_B_CYBER};
