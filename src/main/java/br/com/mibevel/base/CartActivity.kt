/*
 * Declares an open screen class with only MibevelBaseActivity's behavior.
 */
package br.com.mibevel.base

import br.com.mibevel.utils.ui.MibevelBaseActivity

open class CartActivity : MibevelBaseActivity()
