package com.ixvilio.orbitvpn.models

// The FAQ documents map onto FaqItem (question, answer; no-argument constructor).
typealias FaqModel = FaqItem
