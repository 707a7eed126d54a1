; lamps with no look: test needs a mode, and repair and leave need it too, so test regresses over
; states that know the mode.
(define (domain lamps)
  (:types lamp mode)
  (:predicates (fixed ?l - lamp) (broken ?l - lamp))
  (:functions (mode-of ?l - lamp) - mode)
  (:action switch-on :parameters (?l - lamp) :effect (= (mode-of ?l) on))
  (:action test :parameters (?l - lamp ?m - mode)
    :precondition (= (mode-of ?l) ?m) :observe (broken ?l))
  (:action repair :parameters (?l - lamp ?m - mode)
    :precondition (and (broken ?l) (= (mode-of ?l) ?m)) :effect (and (fixed ?l) (not (broken ?l))))
  (:action leave :parameters (?l - lamp ?m - mode)
    :precondition (and (not (broken ?l)) (= (mode-of ?l) ?m)) :effect (fixed ?l)))
