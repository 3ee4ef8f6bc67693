/*
 * Groups string constants on an interface, so each is implicitly public static final: one email
 * pattern and three HTML fragments that share one heading-plus-divider layout.
 */
package com.ixsavel.iapa.constant;

public interface S {
    String EMAIL_REGX = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * HTML body made of an h2 heading, a one-pixel grey divider, then plain prose; single quotes
     * in the style attribute let it sit inside a Java string without escaping.
     */
    String about_iapa_2018 = "<h2>About IAPA</h2><div style='height:1px;width:100%;background:#e5e5e5;margin:10px 0px 10px 0px;'></div>The Indian Association of Paediatric Anaesthesiologists, founded in 2006, has successfully organized nine national conferences. The next conference in Hyderabad marks a decade of annual meetings, bringing with it a host of benefits to the sub-specialty. Hyderabad is a modern Metro, ranked by several agencies as the ‘Best City to Live in”, ‘Fifth most dynamic city in the world”, etc. It has a unique mix of history and modernity, with several interesting archaeological sites (Charminar Golkonda Fort, Qutub Shahi Tombs, etc.), alongside modern sky-scrapers. We promise to make this a conference to remember, with a big list of faculty drawn from across the world as well as our very own, and five workshops (or may be reframed as national and international faculty) which will add value to those seeking to update their skills. Come, experience the hospitality of Hyderabad, visit the historical sites, taste its food and culture and soak in the scientific content.";
    /**
     * Lists each group as an h4 title followed by one paragraph per name, with a br tag separating
     * the groups.
     */
    String committee = "<h2>Committee</h2><div style='height:1px;width:100%;background:#e5e5e5;margin:10px 0px 10px 0px;'></div><h4>Advisors:</h4><p>Dr Alice Example</p><p>Dr Bob Example</p><p>Dr Carol Example</p><br/><h4>Patrons:</h4><p>Dr Dan Example</p><p>Dr Erin Example</p><p>Dr Frank Example</p><p>Dr Grace Example</p><br/><h4>Organizing Chairperson:</h4><p>Dr Heidi Example</p><br/><h4>Organising Secretary /Treasurer:</h4><p>Dr Ivan Example</p><br/><h4>Co-Organising Secretaries:</h4><p>Dr Judy Example</p><p>Dr Ken Example</p><br/><h4>Scientific Committee:</h4><p>Dr Leo Example (Chairman)</p><p>Dr Mallory Example</p><p>Dr Nina Example</p><p>Dr Olivia Example</p><p>Dr Peggy Example</p><p>Dr Quinn Example</p><br/><h4>Workshop Committee:</h4><p>Dr Rupert Example (Chairman)</p><p>Dr Sybil Example</p><p>Dr Trent Example</p><p>Dr Uma Example</p><p>Dr Victor Example</p><p>Dr Wendy Example</p><p>Dr Xena Example</p>";
    /**
     * Uses the same layout: a colored subheading, then for each workshop an h4 label and one
     * paragraph describing it.
     */
    String scientific_program = "<h2>Scientific Program</h2><div style='height:1px;width:100%;background:#e5e5e5;margin:10px 0px 10px 0px;'></div><h3 style='color:#5d99c6'>Pre-Conference Workshops (9th Feb):</h4><br/><br/><h4>WORKSHOP 1:</h4><p>Vascular access: Peripheral, CVP, Hickman and Ports (Dr. Olivia Example, Dr Yuri Example)</p><br/><h4>WORKSHOP 2:</h4><p>Difficult Airway: Dr Bob Example & Team</p><br/><h4>WORKSHOP 3:</h4><p>Simulation:(Catastrophes and Crisis Management) Dr. Zara Example and Dr Abel Example</p><br/><h4>WORKSHOP 4:</h4><p>PALS Course: (Pediatric and Neonatal Resuscitation Course) IIEMS (Indian Institute of Emergency Medical Services)</p><br/><h4>WORKSHOP 5:</h4><p>Pediatric Regional Blocks: (Central Neuraxial and Peripheral)</p>";
}
