/*
 * Final class with no declared members.
 */
package com.quatevo.leengl;

public final class ReservedIds 
{
}
