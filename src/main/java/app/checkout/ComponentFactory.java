/*
 * Declares two ways to build a checkout component that returns s_2. createComponent takes every
 * input explicitly. createComponentForFragment takes a fragment plus the checkout inputs. The
 * nested static helpers hold shared method bodies. createFromFragment checks its arguments, takes
 * the fragment's view lifecycle owner and forwards everything to createComponent.
 * createComponentForFragment$default fills in an omitted name before it calls
 * createComponentForFragment.
 */
package app.checkout;

import P2.d_2;

import W5.g_2;

import X5.s_2;

import android.app.Application;

import androidx.fragment.app.q_2;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.X_2;

import com.adyen.checkout.components.core.PaymentMethod;

import g6.j_2;

public interface ComponentFactory {

    /**
     * Static bodies of the interface's default methods.
     */
    abstract class ComponentFactoryDefaults {
        public static s_2 createFromFragment(ComponentFactory componentFactory, q_2 fragment, D8.a_2 checkoutSession, PaymentMethod paymentMethod, g_2 checkoutConfiguration, D8.d_2 componentCallback, String name) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "fragment");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(checkoutSession, "checkoutSession");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paymentMethod, "paymentMethod");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(checkoutConfiguration, "checkoutConfiguration");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(componentCallback, "componentCallback");
            // The object from the fragment's getViewLifecycleOwner, not the fragment itself,
            // becomes the LifecycleOwner argument. The null check on the next line stops a null
            // owner from ever reaching createComponent.
            LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
            // The same fragment object fills both the componentHost slot and the scopeOwner slot.
            // The Application argument comes from j_2.a(fragment).
            return componentFactory.createComponent(fragment, fragment, viewLifecycleOwner, checkoutSession, paymentMethod, checkoutConfiguration, j_2.a(fragment), componentCallback, name);
        }

        /**
         * Applies an omitted name: mask bit 32 stands for the sixth argument, so when it is set,
         * name becomes null; no other mask bit is checked. A non-null superCall always throws
         * instead of calling through.
         */
        public static s_2 createComponentForFragment$default(ComponentFactory componentFactory, q_2 fragment, D8.a_2 checkoutSession, PaymentMethod paymentMethod, g_2 checkoutConfiguration, D8.d_2 componentCallback, String name, int mask, Object superCall) {
            if (superCall == null) {
                if ((mask & 32) != 0) {
                    name = null;
                }
                return componentFactory.createComponentForFragment(fragment, checkoutSession, paymentMethod, checkoutConfiguration, componentCallback, name);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: get");
        }
    }

    s_2 createComponent(d_2 componentHost, X_2 scopeOwner, LifecycleOwner lifecycleOwner, D8.a_2 checkoutSession, PaymentMethod paymentMethod, g_2 checkoutConfiguration, Application application, D8.d_2 componentCallback, String name);

    s_2 createComponentForFragment(q_2 fragment, D8.a_2 checkoutSession, PaymentMethod paymentMethod, g_2 checkoutConfiguration, D8.d_2 componentCallback, String name);
}
