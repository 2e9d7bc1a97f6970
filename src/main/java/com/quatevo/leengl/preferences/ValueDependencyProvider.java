/*
 * Supplies the trigger values that enable a preference; DependencyPreferenceActivity reads them.
 */
package com.quatevo.leengl.preferences;

public interface ValueDependencyProvider {
	public CharSequence[] getValueDependency();
}
